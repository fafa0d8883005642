// Stand-in for TakePhoto's compress.CompressConfig (Luban size limits and whether the raw file is kept).
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

/**
 * Only ofLuban here; the library also builds non-Luban configs through a Builder.
 */
public class CompressConfig {

    private final LubanOptions lubanOptions;
    private boolean enableReserveRaw = true;

    private CompressConfig(LubanOptions options) {
        this.lubanOptions = options;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    public void enableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }
}
