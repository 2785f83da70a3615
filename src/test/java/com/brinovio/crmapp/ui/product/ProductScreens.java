package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.backend.BackendServer;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.list.view.ProductListFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Finding the product screens' views in tests. */
final class ProductScreens {
    private ProductScreens() {
    }

    /** Taps Home's third tab and returns the product fragment's view. */
    static View openProductTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.llTabsContainer)).getChildAt(2).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductListFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no product tab");
    }

    /** The short names the list's product rows show, in order (rows as the list's adapter makes them). */
    static List<String> shownProducts(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String name = shownText(list.getAdapter().getView(i, null, list), R.id.tvProShortName);
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    /** The first shown non-empty text under this id (rows hold several views under one id). */
    static String shownText(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = shownText(((ViewGroup) view).getChildAt(i), id);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds n copies of the trust p7 (ids p9, p10, ..., short names 信托9, ...) to the stand-in's products. */
    static void addTrusts(BackendServer backend, int n) {
        List<JSONObject> products = backend.getStore().products;
        for (int i = 9; i < 9 + n; i++) {
            JSONObject trust = (JSONObject) products.get(6).clone();
            trust.put("id", "p" + i);
            trust.put("shortName", "信托" + i);
            products.add(trust);
        }
    }

    /** An intent as the router builds it: the jump params in the key_intent_jump_param map. */
    static Intent jumpIntent(Class<? extends Activity> screen, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key_intent_jump_param", params);
    }
}
