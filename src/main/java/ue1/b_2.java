package ue1;

/**
 * Single method that turns a base message into a formatted message string; a_2 implements it.
 */
public interface b_2 {
    public String a(String baseMessage);
}
