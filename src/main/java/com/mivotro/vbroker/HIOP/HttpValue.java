package com.mivotro.vbroker.HIOP;

/**
 * A header value that keeps a parsed form of its text (a date, credentials); toString gives the
 * text back as it is written in a header.
 */
abstract class HttpValue
{
}
