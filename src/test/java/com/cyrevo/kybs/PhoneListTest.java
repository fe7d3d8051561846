/*
 * Drives the fans-add, accurate-customer and industry-customer screens end to end against the stub
 * web service, after Host.setUp runs before each test. The usual path is: launch a source screen
 * with a home category, pick an area, press search, follow into the list Activity, turn a page,
 * then import the listed rows into the phone book and clear them again. Reopening a list after
 * closing it checks that the page reached earlier comes back. Every wait goes through
 * Host.waitFor, so background loading and started Services get to run.
 */
package com.cyrevo.kybs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.bean.SysIndustry;
import com.cyrevo.kybs.bean.SysPhone;
import com.cyrevo.kybs.main.activity.AccurateListActivity;
import com.cyrevo.kybs.main.activity.AccurateSourceActivity;
import com.cyrevo.kybs.main.activity.FansAddActivity;
import com.cyrevo.kybs.main.activity.FansListActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;
import com.cyrevo.kybs.main.activity.TouristsInfoActivity;
import com.cyrevo.kybs.main.activity.TouristsTradeActivity;
import com.cyrevo.kybs.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Jobs 6 to 8: fans add, accurate customers, industry customers, with the area picker and the phone book. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static Intent withCategory(String keyword) throws Exception {
        // Passes the category the stub's home index lists under that keyword, under the extra the
        // screens read.
        return new Intent().putExtra(MainSourceActivity.INTENT_DATA, Host.category(keyword));
    }

    /** Drags the wheel slowly by dy pixels and releases it. */
    private static void drag(View wheel, int dy) {
        // With a wheel 200 high and dy -100, the finger goes down at y 100 and moves to 75, 50, 25
        // and 0, at 1000 ms steps. It is released at 0 after 5000 ms. A negative dy pulls upward,
        // which the tests use to advance one item.
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 1000, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 5000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String phone(ListView list, int position) {
        return ((SysPhone) list.getItemAtPosition(position)).getPhone();
    }

    /** Presses the title button and waits for the list to change. */
    private static void turnPage(Activity activity, ListView list) throws Exception {
        // Compares by identity: the list counts as turned once row 0 is a different object, even
        // if that object holds the same data.
        Object first = list.getItemAtPosition(0);
        activity.findViewById(R.id.btnTitleOther).performClick();
        Host.waitFor(() -> list.getItemAtPosition(0) != first);
    }

    /** 导入 then 清空 (after its confirm dialog): the listed rows, as number and name, reach the phone book, then leave it; each worker thread ends. */
    private static void importAndClear(Activity activity, ListView list, Function<Object, String[]> contact) throws Exception {
        // Expected rows are taken before importing, from every row the adapter holds. Duplicate
        // numbers collapse to one key, just as they do in phoneBook.
        Map<String, String> expected = new LinkedHashMap<>();
        for (int i = 0; i < list.getCount(); i++) {
            String[] numberAndName = contact.apply(list.getItemAtPosition(i));
            expected.put(numberAndName[0], numberAndName[1]);
        }
        // Snapshot of the live threads, so only threads started by importing and clearing are
        // waited on at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.btnInsert).performClick();
        // Waits on the size first, then compares the whole map, so every number and name must
        // match once the count is reached.
        Host.waitFor(() -> Host.phoneBook().size() == expected.size());
        assertEquals(expected, Host.phoneBook());
        activity.findViewById(R.id.btnDelete).performClick();
        // Confirms the dialog the delete button opens; the phone book only empties after this.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        Host.waitFor(() -> Host.phoneBook().isEmpty());
        // Threads named Thread-N, Java's default name for an unnamed Thread, that started after
        // the snapshot must all have ended.
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
    }

    /**
     * These rows carry only a number, so the number is also expected as the contact's name.
     */
    private static String[] byNumber(Object row) {
        String phone = ((SysPhone) row).getPhone();
        return new String[] {phone, phone};
    }

    @Test
    public void fansAddListsACityPagesImportsAndClears() throws Exception {
        FansAddActivity add = Host.launch(FansAddActivity.class, withCategory("1"));
        add.findViewById(R.id.btnSearch).performClick();
        // Searching before a city is chosen gives this toast instead of a search.
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        // Confirming the picker's defaults gives the first province and city, shown as one joined
        // label.
        Dialog area = Host.pickArea(add.findViewById(R.id.linCity));
        assertEquals("广州市", Host.items(area.findViewById(R.id.wvCity))[0]);
        area.findViewById(R.id.btnSure).performClick();
        assertEquals("广东省广州市", ((TextView) add.findViewById(R.id.vCity)).getText().toString());
        add.findViewById(R.id.btnSearch).performClick();

        FansListActivity fans = (FansListActivity) Host.follow();
        // The chosen city is passed on as its code, not its name.
        assertEquals("440100", fans.getIntent().getStringExtra(FansListActivity.CITY_GET));
        ListView list = fans.findViewById(R.id.lvFans);
        Host.waitFor(() -> list.getCount() == 10);
        // Page one starts at 13801000001 and the next page at 13801000011, so a page holds ten
        // numbers.
        assertEquals("13801000001", phone(list, 0));
        turnPage(fans, list);
        assertEquals("13801000011", phone(list, 0));
        importAndClear(fans, list, PhoneListTest::byNumber);

        Host.close(fans);
        // A fresh screen built from the same intent opens on the page reached before closing, not
        // on page one.
        FansListActivity again = Host.launch(FansListActivity.class, fans.getIntent());
        ListView relisted = again.findViewById(R.id.lvFans);
        Host.waitFor(() -> relisted.getCount() == 10);
        assertEquals("13801000011", phone(relisted, 0));
    }

    @Test
    public void accurateCustomersCheckTheirInputsThenListAProvincesNumbers() throws Exception {
        AccurateSourceActivity source = Host.launch(AccurateSourceActivity.class, withCategory("6"));
        source.findViewById(R.id.btnSearch).performClick();
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        Dialog area = Host.pickArea(source.findViewById(R.id.linCity));
        // For keyword 6 the picker hides the city wheel, so a province alone is chosen.
        assertEquals(View.GONE, area.findViewById(R.id.wvCity).getVisibility());
        WheelView province = area.findViewById(R.id.wvProvince);
        // Pulls the province wheel up by half its height, moving it to the next province; the
        // squire wheel below then reloads.
        drag(province, -province.getHeight() / 2);
        Host.waitFor(() -> "西湖区".equals(Host.items(area.findViewById(R.id.wvSquire))[0]));
        area.findViewById(R.id.btnSure).performClick();
        assertEquals("浙江省", ((TextView) source.findViewById(R.id.vCity)).getText().toString());
        EditText phone = source.findViewById(R.id.edPhone);
        // Six digits are refused; search goes on only once exactly seven are typed.
        phone.setText("138330");
        source.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入七位手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1383300");
        source.findViewById(R.id.btnSearch).performClick();

        AccurateListActivity accurate = (AccurateListActivity) Host.follow();
        ListView list = accurate.findViewById(R.id.lvAccurate);
        Host.waitFor(() -> list.getCount() == 10);
        // Every listed number begins with the seven digits typed.
        for (int i = 0; i < 10; i++) {
            assertTrue(phone(list, i).startsWith("1383300"));
        }
        // After three turns the first number is back, so these pages cycle rather than run out.
        // Because turnPage compares row objects, each turn still registers as a change.
        String first = phone(list, 0);
        turnPage(accurate, list);
        turnPage(accurate, list);
        turnPage(accurate, list);
        assertEquals(first, phone(list, 0));
        importAndClear(accurate, list, PhoneListTest::byNumber);
    }

    @Test
    public void industryCustomersListAnIndustryKeepItsPageImportAndClear() throws Exception {
        TouristsTradeActivity trade = Host.launch(TouristsTradeActivity.class, withCategory("9"));
        ListView trades = trade.findViewById(R.id.lvTrade);
        // Four industries are listed. Position 1 is clicked, and its id is kept so the detail list
        // can be reopened later.
        Host.waitFor(() -> trades.getCount() == 4);
        trades.performItemClick(null, 1, 1);
        String categoryId = ((SysCategory) trades.getItemAtPosition(1)).getCategoryId();

        TouristsInfoActivity info = (TouristsInfoActivity) Host.follow();
        ListView list = info.findViewById(R.id.lvTourists);
        Host.waitFor(() -> list.getCount() == 10);
        turnPage(info, list);
        // The first row of the second page is kept for the reopen check; its company name begins
        // with 服装.
        SysIndustry first = (SysIndustry) list.getItemAtPosition(0);
        assertTrue(first.getComputerName().startsWith("服装"));
        // Here each contact's name comes from the row's computer name, unlike the lists that carry
        // numbers only.
        importAndClear(info, list, row -> new String[] {((SysIndustry) row).getPhone(), ((SysIndustry) row).getComputerName()});

        Host.close(info);
        // Reopening with only the category id restores the second page.
        TouristsInfoActivity again = Host.launch(TouristsInfoActivity.class,
                new Intent().putExtra(TouristsInfoActivity.CATEGORY_GET, categoryId));
        ListView relisted = again.findViewById(R.id.lvTourists);
        Host.waitFor(() -> relisted.getCount() == 10);
        assertEquals(first.getPhone(), ((SysIndustry) relisted.getItemAtPosition(0)).getPhone());

        // An unknown category: once the latest dialog has closed the list is empty, and import
        // only toasts.
        TouristsInfoActivity empty = Host.launch(TouristsInfoActivity.class,
                new Intent().putExtra(TouristsInfoActivity.CATEGORY_GET, "999"));
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        empty.findViewById(R.id.btnInsert).performClick();
        assertEquals("没有可插入的数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaPickerCascadesAndRefusesWithoutACity() throws Exception {
        FansAddActivity add = Host.launch(FansAddActivity.class, withCategory("1"));
        Dialog area = Host.pickArea(add.findViewById(R.id.linCity));
        WheelView province = area.findViewById(R.id.wvProvince);
        WheelView city = area.findViewById(R.id.wvCity);
        WheelView squire = area.findViewById(R.id.wvSquire);
        // Before any drag, the squire wheel shows the first district of the default city.
        assertEquals("天河区", Host.items(squire)[0]);
        drag(province, -province.getHeight() / 2);
        // A drag of half the height moves exactly one item, from index 0 to 1.
        assertEquals(1, province.getCurrentItem());
        // The city and squire wheels reload one after the other, so each is awaited on its own.
        Host.waitFor(() -> "杭州市".equals(Host.items(city)[0]));
        Host.waitFor(() -> "西湖区".equals(Host.items(squire)[0]));
        drag(city, -city.getHeight() / 2);
        Host.waitFor(() -> "海曙区".equals(Host.items(squire)[0]));
        area.findViewById(R.id.btnSure).performClick();
        assertEquals("浙江省宁波市", ((TextView) add.findViewById(R.id.vCity)).getText().toString());

        // Clearing the toast history makes sure the next toast comes from this screen.
        ShadowToast.reset();
        FansAddActivity other = Host.launch(FansAddActivity.class, withCategory("1"));
        other.findViewById(R.id.linCity).performClick();
        // Confirming at once, before any wheel has loaded, is refused: the dialog stays open and
        // no Activity starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
