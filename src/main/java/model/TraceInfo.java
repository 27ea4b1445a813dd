/*
 * Metadata of how an exception was caught (its mechanism); reports carry it as it is.
 */
package model;

public class TraceInfo {
}
