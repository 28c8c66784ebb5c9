// Stand-in for the TA3 framework class com.pelronor.core.service.ta3.domain.blo.TaBaseBlo:
// the base of business logic objects (system time).
package com.pelronor.core.service.ta3.domain.blo;

import java.util.Date;

public abstract class TaBaseBlo {

    protected Date getSysDate() {
        return new Date();
    }
}
