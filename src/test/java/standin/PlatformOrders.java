package standin;

/** Tests' hand on the platform stand-in's orders and endpoints. */
public final class PlatformOrders {

    private PlatformOrders() {
    }

    /** An order's state (created, paid, finished), or null for an unknown order. */
    public static String state(String orderId) {
        PlatformEndpoints.Order order = PlatformEndpoints.ORDERS.get(orderId);
        return order == null ? null : order.state;
    }

    /** The store order id reported with a paid order. */
    public static String transactionId(String orderId) {
        PlatformEndpoints.Order order = PlatformEndpoints.ORDERS.get(orderId);
        return order == null ? null : order.transactionId;
    }

    /** Puts the platform's own endpoints back after a test replaced one. */
    public static void restore() {
        PlatformEndpoints.register();
    }
}
