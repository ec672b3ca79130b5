package com.beltavia.db.errand;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for the active-skin {@link IErrandQueries}.
 *
 * <p>The active skin's bootstrap calls {@link #configure(Supplier)} before
 * any Errand query is needed. Until configured, {@link #get()} throws an
 * {@link IllegalStateException}.
 *
 * <p><b>Thread-safety:</b> {@link #s_supplier} is {@code volatile};
 * {@link #configure(Supplier)} and {@link #reset()} are synchronised on
 * {@link #SYNC}. {@link #get()} is lock-free.
 */
public final class ErrandQueriesFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ErrandQueriesFactory.class);

    private static final Object SYNC = new Object();
    /**
     * Until configure is called, get() fails at once with this message instead of returning null.
     */
    private static volatile Supplier<IErrandQueries> s_supplier =
            () -> {
                throw new IllegalStateException(
                        "IErrandQueries is not configured. The active skin's "
                                + "bootstrap must call ErrandQueriesFactory.configure(...) "
                                + "at process startup before any Errand service method "
                                + "that needs hot-path SQL.");
            };

    private ErrandQueriesFactory() {
        // utility
    }

    /**
     * Install a factory for the {@link IErrandQueries} instance.
     *
     * @param factory non-null supplier
     * @throws IllegalArgumentException if {@code factory} is {@code null}
     */
    public static void configure(Supplier<IErrandQueries> factory) {
        // Checked before locking, so a rejected call leaves the previous supplier in place.
        if (factory == null) {
            throw new IllegalArgumentException(
                    "ErrandQueriesFactory.configure: factory must not be null");
        }
        // The lock orders writers only; get() reads the volatile field without it. Calling
        // configure again replaces the supplier.
        synchronized (SYNC) {
            s_supplier = factory;
            LOGGER.info("IErrandQueries factory installed: {}", factory.getClass().getName());
        }
    }

    /**
     * @return the configured {@link IErrandQueries}
     * @throws IllegalStateException if no factory has been configured or it returned {@code null}
     */
    public static IErrandQueries get() {
        // The supplier runs on every call, so one that builds objects yields a new instance each
        // time.
        IErrandQueries q = s_supplier.get();
        if (q == null) {
            throw new IllegalStateException(
                    "ErrandQueriesFactory: configured supplier returned null — "
                            + "skin wiring is incomplete.");
        }
        return q;
    }

    /**
     * Clears the configured supplier.
     */
    public static void reset() {
        synchronized (SYNC) {
            // Restores a throwing supplier, so get() fails again until the next configure.
            s_supplier = () -> {
                throw new IllegalStateException(
                        "IErrandQueries is not configured.");
            };
        }
    }
}
