/*
 * Stand-in for the operator's SMS billing, which can't be had here. The game hands it each
 * purchase: the number the purchase messages name and the purchase's text. It sends nothing,
 * no message leaves the machine, and it always answers unpaid.
 */
package billing;

public class SmsBilling {
  /** The billing the game asks. */
  public static SmsBilling current = new SmsBilling();

  /** Sends the text to the number to pay for a purchase; true when it was paid. */
  public boolean pay(String number, String text) {
    return false;
  }
}
