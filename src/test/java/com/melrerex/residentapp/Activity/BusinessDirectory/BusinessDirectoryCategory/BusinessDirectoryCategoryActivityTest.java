/*
 * Clicks the category screen's four buttons in turn and checks what each click opens: a detail
 * screen carrying the category key, the category name in the header field, and how many businesses
 * matched. One test covers all four buttons, so sign-in and launch happen only once.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryCategoryActivityTest {
    private AppHost host;

    @After
    public void stopServer() {
        // Stops the host the test created, so every test starts from a new one.
        host.stop();
    }

    /** Shop, food, trade and all: each button's code names its category and picks its businesses. */
    @Test
    public void eachCategoryListsItsBusinessesUnderItsName() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        BusinessDirectoryCategoryActivity categories = host.start(BusinessDirectoryCategoryActivity.class);
        int[] buttons = {R.id.btnShop, R.id.btnFood, R.id.btnTrade, R.id.btnOther};
        // Rows match the buttons by index and hold the key extra, the header text and the result
        // count; for example, the Other button passes "all" and expects all four businesses.
        String[][] shown = {{"2", "Shop", "1 result"}, {"0", "Food", "2 results"}, {"1", "Trade", "1 result"}, {"all", "Other", "4 results"}};
        for (int i = 0; i < buttons.length; i++) {
            categories.findViewById(buttons[i]).performClick();
            Activity detail = host.follow(categories);
            AppHost.settle();
            assertEquals(shown[i][0], detail.getIntent().getStringExtra("BUSINESS_KEY"));
            assertEquals(shown[i][1], AppHost.text(detail.getWindow().getDecorView(), R.id.txtEmail));
            assertEquals(shown[i][2], AppHost.text(detail.getWindow().getDecorView(), R.id.txtResult));
        }
    }
}
