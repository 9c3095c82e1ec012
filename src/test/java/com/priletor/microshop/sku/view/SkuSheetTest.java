/*
 * Checks that tapping an unavailable SKU attribute value in the SKU sheet changes nothing. The
 * test opens the product page for id 1001 against the backend from WithBackend, opens its SKU
 * sheet, and looks up three attribute buttons by their label text. Once black is chosen, L becomes
 * unavailable. A tap on L must then leave the selection, white's availability and the shown price
 * and stock as they were.
 */
package com.priletor.microshop.sku.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priletor.microshop.ProductPage;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartLauncher;
import start.WithBackend;

/** Job: in the SKU sheet opened from the product page, an unavailable value takes no tap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class SkuSheetTest extends WithBackend {

    @Test
    public void unavailableValueStaysUnchosenAndTheSheetKeepsItsState() {
        // The bar label check confirms the page has its detail before the sheet opens.
        ProductDetailActivity page = ProductPage.open("1001");
        assertEquals("加入购物车", ProductPage.bar(page));
        SkuContainerActivity sheet = ProductPage.openSheet(page);
        SkuFragment sku = (SkuFragment) sheet.getSupportFragmentManager().findFragmentById(R.id.sku_container);
        // The lookup strings keep their leading and trailing spaces, and find is asked to match
        // them as given.
        AttrButton black = (AttrButton) ProductPage.find(sku.getView(), " 黑色 ");
        AttrButton large = (AttrButton) ProductPage.find(sku.getView(), " L ");
        AttrButton white = (AttrButton) ProductPage.find(sku.getView(), " 白色 ");

        black.performClick();
        // data.json: black in L is out of stock
        assertFalse(large.isAvailable());
        // Price and stock are read after black is chosen, so the later comparison covers only the
        // tap on the unavailable L.
        String price = sku.skuBasicView.getTv_price().getText().toString();
        String stock = sku.skuBasicView.getTv_has().getText().toString();

        large.performClick();
        // The ignored tap must leave L unselected, keep black selected, keep white available and
        // leave the price and stock text as read above.
        assertFalse(large.isSelected());
        assertTrue(black.isSelected());
        assertTrue(white.isAvailable());
        assertEquals(price, sku.skuBasicView.getTv_price().getText().toString());
        assertEquals(stock, sku.skuBasicView.getTv_has().getText().toString());
    }
}
