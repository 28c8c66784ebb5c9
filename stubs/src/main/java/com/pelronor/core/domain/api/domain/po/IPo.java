// Stand-in for the TA3 framework interface com.pelronor.core.domain.api.domain.po.IPo: a persistent object.
package com.pelronor.core.domain.api.domain.po;

public interface IPo {
}
