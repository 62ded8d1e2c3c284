package kotlin.text;

/**
 * Part of the char functions that c_2 gathers; c_2 uses none of its members.
 */
class e_2 {
}
