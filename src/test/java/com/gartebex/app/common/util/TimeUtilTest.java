package com.gartebex.app.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilTest {
    @Test
    public void roomPriceBillsOvertimeInWholeUnits() {
        // 3h10m with 2 free hours and half-hour units at 10: 2 full units and a partial one.
        assertArrayEquals(new float[]{130f, 30f},
                TimeUtil.getRoomRmb("2026-01-01 10:00", "2026-01-01 13:10", 100f, 2, 10f, 0.5f), 0.001f);
        // Within the free hours nothing is added.
        assertArrayEquals(new float[]{100f, 0f},
                TimeUtil.getRoomRmb("2026-01-01 10:00", "2026-01-01 12:00", 100f, 2, 10f, 0.5f), 0.001f);
        assertNull(TimeUtil.getRoomRmb("10:00", "13:10", 100f, 2, 10f, 0.5f));
    }
}
