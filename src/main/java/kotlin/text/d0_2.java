package kotlin.text;

/**
 * Part of the string functions that s_2 gathers; s_2 calls its members through b0_2, a0_2 and x_2.
 */
class d0_2 {
}
