/*
 * Stand-in for appcompat's MenuBuilder (shrunk name m.m_2); used as a type only.
 */
package m;

public class m_2 {
}
