/*
 * Holds the one log4j logger named TickStasis that the other classes share; no instances are made.
 */
package ax.arm32.minecraft.tickstasis;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TickStasis {
    public static final Logger logger = LogManager.getLogger("TickStasis");

    private TickStasis() {}
}
