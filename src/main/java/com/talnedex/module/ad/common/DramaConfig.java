/*
 * Drama ad settings with defaults, plus the indices at which draw ads are shown.
 */
package com.talnedex.module.ad.common;

import java.util.ArrayList;
import java.util.List;

public class DramaConfig {
    private Integer freeSize = 5;
    private Integer drawAdDisplayUnit = 1;
    private Integer unlockUnit = 1;

    public Integer getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(Integer freeSize) {
        this.freeSize = freeSize;
    }

    public Integer getDrawAdDisplayUnit() {
        return drawAdDisplayUnit;
    }

    public void setDrawAdDisplayUnit(Integer drawAdDisplayUnit) {
        this.drawAdDisplayUnit = drawAdDisplayUnit;
    }

    public Integer getUnlockUnit() {
        return unlockUnit;
    }

    public void setUnlockUnit(Integer unlockUnit) {
        this.unlockUnit = unlockUnit;
    }

    /**
     * Returns each index from 3 to 199 that is a multiple of drawAdDisplayUnit: the default 1
     * gives 3 through 199 (197 items), and 5 gives 5, 10, …, 195. A unit of 0 throws
     * ArithmeticException, and null fails on unboxing.
     */
    public List<Integer> drawAdDisplayIdx() {
        List<Integer> list = new ArrayList<>();
        for (int i = 3; i < 200; i++) {
            if (i % drawAdDisplayUnit == 0) {
                list.add(i);
            }
        }
        return list;
    }
}
