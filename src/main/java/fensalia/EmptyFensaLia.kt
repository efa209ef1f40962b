/*
 * Stands for the absence of a guest record, with an empty uid and a lastTime of 0.
 */
package fensalia

class EmptyFensaLia : FensaLiaData("", 0)
