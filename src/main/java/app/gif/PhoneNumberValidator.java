/*
 * Accepts a country code of + followed by digits, plus a phone number that is all digits once
 * parentheses, hyphens, vertical bars and whitespace are removed. The combined digit count must be
 * at most 15. For example, +1 with (123) 456-7890 gives 1 + 10 = 11 and passes.
 */
package app.gif;

public class PhoneNumberValidator {
  public static boolean isValidPhone(String countryCode, String phone) {
    if (!countryCode.matches("\\+[0-9]+")) {
      return false;
    }
    String phone1 = phone.replaceAll("[\\(\\)||-]|\\s", "");
    String countryCode1 = countryCode.replaceAll("(?:\\D)", "");
    if (!phone1.matches("[0-9]+")) {
      return false;
    }
    if (countryCode1.length() < 1 || phone1.length() < 1 || phone1.length() + countryCode1.length() > 15) {
      return false;
    }
    return true;
  }
}
