/*
 * Walks from the first nearby shop to its picture list and into the full-screen preview, checking
 * that the preview opens on the tapped picture and that its dot bar follows the pager. Each new
 * screen is caught with next, and each network load is awaited before the next tap.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gartebex.app.common.activity.ImagePreviewActivity;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.ScreenTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.activity.ShopImageActivity;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;

public class ImagePreviewTest extends ScreenTestCase {

    @Test
    public void aShopPictureOpensFullScreenAndPagesWithItsDots() {
        MainActivity main = startMain();
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        // The nearby list fills from a network answer, so at least one row must exist before it is
        // tapped.
        waitUntil(() -> shops.getChildCount() > 0);
        shops.getChildAt(0).performClick();
        ShopActivity shop = next(main, ShopActivity.class);
        // Waits for the shop's data to load before tapping its icon.
        waitUntil(() -> shop.homeData != null);
        shop.findViewById(R.id.shop_icon).performClick();
        ShopImageActivity images = next(shop, ShopImageActivity.class);
        ViewGroup list = images.findViewById(R.id.image_list);
        // The shop has two pictures; both must be laid out before the second is tapped.
        waitUntil(() -> list.getChildCount() == 2);

        // Tapping the picture at index 1 is what makes the preview open on page 1 instead of page
        // 0.
        list.getChildAt(1).performClick();
        ImagePreviewActivity preview = next(images, ImagePreviewActivity.class);
        assertEquals("店铺图片", preview.getHeaderTitle().getText().toString());
        ViewPager pager = preview.findViewById(R.id.view_pager);
        ViewGroup dots = preview.findViewById(R.id.navigation_bar);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
        // Only the dot of the shown page is enabled: with page 1 shown, dot 0 is off and dot 1 on.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        // No idle step follows, so the dots must be updated within setCurrentItem itself.
        pager.setCurrentItem(0);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
    }
}
