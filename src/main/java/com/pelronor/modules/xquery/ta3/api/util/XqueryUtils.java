/*
 * Declares an empty utility class with no fields or methods.
 */
package com.pelronor.modules.xquery.ta3.api.util;

public class XqueryUtils {}
