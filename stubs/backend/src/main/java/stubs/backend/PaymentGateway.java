// Part of the stand-in for the app's backend server: the card-payment seam (placeOrder, makeStoreFeatured).
package stubs.backend;

/** Charges a card token the app got from Stripe. */
public interface PaymentGateway {

    /**
     * Charges {@code amountText} (e.g. "1.50") to the card behind {@code stripeToken}.
     *
     * @return the charge id, or null when the charge is declined
     */
    String charge(String stripeToken, String amountText);

    /** The brand and last four digits of the card behind {@code stripeToken}, kept when it is saved. */
    default String[] card(String stripeToken) {
        return new String[] {"Card", stripeToken.substring(Math.max(0, stripeToken.length() - 4))};
    }

    /** The stand-in's default billing: every charge is declined. */
    PaymentGateway DECLINING = (stripeToken, amountText) -> null;
}
