/*
 * Exercises the screens for finding talents against talents seeded on the server object. These are
 * the home tab's carousel, class buttons and paged recommendations, the city taken from location
 * broadcasts or the city list, class lists with their filter dialog, search, the all-classes
 * picker and the nearby list. Each test seeds talents with talent() and opens the home through
 * home() or an activity directly. It then reads adapter counts, row texts and the intents that
 * were started. Several tests point the api.server system property at a closed local port for one
 * load-more, then restore server.origin(). This checks that the failed page is fetched again by
 * the next scroll rather than skipped.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AllClassifyActivity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.ChildClassifyAllActivity;
import com.ralbevan.parttimetalent.ui.CityListActivity;
import com.ralbevan.parttimetalent.ui.ClassifyListActivity;
import com.ralbevan.parttimetalent.ui.ClassifyListActivitys;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.NearByActivity;
import com.ralbevan.parttimetalent.ui.SalesmanActivity;
import com.ralbevan.parttimetalent.ui.SearchActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding talents: the home, a class, search, all classes, nearby. */
public class FindTalentsTest extends AppTest {

    /**
     * Reads the page count from the adapter of the banner's first child, cast to ViewPager; the
     * cast fails if the banner lays out a different view first.
     */
    static int pages(View root) {
        Banner banner = root.findViewById(R.id.banner);
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void homeShowsCarouselClassesAndRecommendedTalentsPageByPage() {
        // Eleven talents are seeded in label 101, so the first page of ten leaves exactly one for
        // the second page.
        for (int i = 0; i < 11; i++) {
            talent("139000000" + (10 + i), "达人" + i, 2, 101, "" + (50 + i));
        }
        View home = home(server.user("13800000001", "abc123", "我", 1));
        View top = home.findViewById(R.id.ll_location);
        assertEquals("郑州", ((TextView) top.findViewById(R.id.tv_address)).getText().toString());
        RecyclerView talents = home.findViewById(R.id.recyclerView);
        // Three carousel pages show for the default city 郑州; the location test sees two for 北京 and
        // three again after switching back.
        assertEquals(3, pages(home));
        assertTrue(texts(home).containsAll(Arrays.asList("生活服务", "教育培训", "娱乐陪伴", "技能服务", "行业用人")));
        // the header, my own row, then the first page of ten
        assertEquals(12, talents.getAdapter().getItemCount());
        // The first talent's row shows its label name, the price "50" formatted as 50元/小时起, a
        // rating and its online, taking-orders status.
        assertTrue(texts(row(talents, "达人0")).containsAll(Arrays.asList("保洁", "50元/小时起", "5.0分", "(在线   可接单)")));
        // The first scroll to the end loads page two with the eleventh talent (12 + 1 = 13). Later
        // scrolls find no further page, so the count stays 13.
        scrollToEnd(talents);
        assertEquals(13, talents.getAdapter().getItemCount());
        scrollToEnd(talents);
        scrollToEnd(talents);
        assertEquals(13, talents.getAdapter().getItemCount());
        assertTrue(texts(talents).contains("达人10"));

        click(row(talents, "达人3"));
        Intent page = nextStarted(AttentionUserClassifyActivity.class);
        // listId is the tapped talent's id as a string; index 4 of server.users is the record
        // shown as 达人3.
        assertEquals("" + server.users.get(4).id, page.getStringExtra("listId"));

        // a pull from the top reloads the home from its first page
        talent("13900000100", "新人", 1, 201, "99");
        pull(talents);
        // After the pull, paging restarts from page one, so the count is back to 12 even though a
        // twelfth talent now exists.
        assertEquals(12, talents.getAdapter().getItemCount());
        // The class grid still holds five entries after the reload.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.classify_recyclerView)).getAdapter().getItemCount());
        System.setProperty("api.server", "http://127.0.0.1:1"); // the next page fails once
        // This load-more fails. The next scroll, with the origin restored, must fetch that same
        // page, bringing both remaining talents: 12 + 2 = 14.
        scrollToEnd(talents);
        System.setProperty("api.server", server.origin());
        scrollToEnd(talents);
        assertEquals(14, talents.getAdapter().getItemCount());
        assertTrue(names(talents).contains("新人"));
    }

    @Test
    public void leavingTheHomeBeforeItsListsAnswerDoesNotCrash() {
        signIn(server.user("13800000001", "abc123", "我", 1));
        Intent main = nextStarted(MainActivity.class);
        synchronized (server) { // the stand-in answers only once the screen is gone
            Robolectric.buildActivity(MainActivity.class, main).setup().pause().stop().destroy();
        }
        // Settling after destroy lets the held answers reach a screen that is gone; the test
        // passes as long as nothing throws.
        settle();
    }

    /** Pulls the list down from its top, as a user refreshes it. */
    static void pull(RecyclerView list) {
        // Scrolls to position 0 first so the drag starts at the top of the list, where a pull can
        // begin.
        list.scrollToPosition(0);
        settle();
        // The 300dp distance is converted to pixels with the display density, so the drag is the
        // same physical length on any density; at density 2.0 it is 600 px.
        float down = 300 * list.getResources().getDisplayMetrics().density;
        // Down, move and up at x = 100, 50 ms apart, form one gesture. The final settle lets the
        // reload it triggers answer.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 10 + down, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10 + down, 0));
        settle();
    }

    static BDLocation fix(String city) {
        // Writes two doubles, a float and two strings, then lets BDLocation.CREATOR read them
        // back. The tests rely on the first string arriving as the fix's city.
        Parcel p = Parcel.obtain();
        p.writeDouble(39.9);
        p.writeDouble(116.4);
        p.writeFloat(10);
        p.writeString(city);
        p.writeString(city + "某路1号");
        // The parcel must be rewound to 0, or createFromParcel would start reading after the data
        // just written.
        p.setDataPosition(0);
        return BDLocation.CREATOR.createFromParcel(p);
    }

    @Test
    public void homeCityIsTheFirstLocationFixThenTheCityPicked() {
        View home = home(server.user("13800000001", "abc123", "我", 1));
        MainActivity main = (MainActivity) home.getContext();
        TextView city = home.findViewById(R.id.ll_location).findViewById(R.id.tv_address);
        // The first location broadcast sets the city, shown without the trailing 市 ("北京市" shows as
        // "北京"), and reloads the carousel to two pages.
        main.sendBroadcast(new Intent("com.ralbevan.location").putExtra("location", fix("北京市")));
        settle();
        assertEquals("北京", city.getText().toString());
        assertEquals(2, pages(home));
        // A second fix for another city leaves the label at 北京, so only the first fix sets the
        // home city.
        main.sendBroadcast(new Intent("com.ralbevan.location").putExtra("location", fix("上海市")));
        settle();
        assertEquals("北京", city.getText().toString());

        // Both location permissions are granted before the city is tapped, and the city list is
        // then started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(city);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        CityListActivity list = open(CityListActivity.class, asked.intent);
        click(row((RecyclerView) list.findViewById(R.id.recyclerView), "郑州"));
        // The city list finishes with result code 50. returnResult hands that result to main,
        // which shows 郑州 and reloads the carousel to three pages.
        assertEquals(50, shadowOf(list).getResultCode());
        returnResult(list, main, asked.intent);
        assertEquals("郑州", city.getText().toString());
        assertEquals(3, pages(home));
    }

    @Test
    public void browseAClassFilterItAndPageThroughIt() {
        // Ten cleaners in label 101 and two errand runners in 102 fall under 生活服务; the tutor in
        // 201 does not. The list therefore shows 10, then 12 after one load-more, and never 家教.
        for (int i = 0; i < 10; i++) {
            talent("139000000" + (10 + i), "保洁" + i, 2, 101, "60");
        }
        talent("13900000100", "跑腿男", 1, 102, "30");
        talent("13900000101", "跑腿女", 2, 102, "35");
        talent("13900000102", "家教", 1, 201, "100");
        View home = home(server.user("13800000001", "abc123", "我", 1));
        clickText(home, "生活服务");
        ClassifyListActivity list = openNext(ClassifyListActivity.class);
        assertTrue(texts(list).contains("生活服务"));
        RecyclerView talents = list.findViewById(R.id.recyclerView);
        assertEquals(10, talents.getAdapter().getItemCount());
        scrollToEnd(talents);
        assertEquals(12, talents.getAdapter().getItemCount());
        scrollToEnd(talents);
        assertEquals(12, talents.getAdapter().getItemCount());
        assertNull(row(talents, "家教"));

        // In the filter, choosing the class opens a nested dialog where 跑腿 is picked and
        // confirmed. 男 is then chosen in the outer dialog, leaving only 跑腿男.
        click(list, R.id.title_right_one_btn);
        View filter = dialog();
        clickText(filter, "生活服务");
        clickText(dialog(), "跑腿");
        clickText(dialog(), "确定");
        clickText(filter, "男");
        clickText(filter, "确定");
        assertEquals(Arrays.asList("跑腿男"), names(talents));

        // the first row's name, like every other row's, opens the talent's page
        click(row(talents, "跑腿男").findViewById(R.id.rl_name));
        Intent page = nextStarted(AttentionUserClassifyActivity.class);
        // Index 11 of server.users is the record behind 跑腿男.
        assertEquals("" + server.users.get(11).id, page.getStringExtra("listId"));
        click(list, R.id.tv_salesman);
        nextStarted(SalesmanActivity.class);
    }

    @Test
    public void searchFindsTalentsByNameOrLabel() {
        talent("13900000010", "小王", 1, 201, "100");
        talent("13900000011", "老李", 1, 202, "90");
        talent("13900000012", "家教小张", 2, 301, "70");
        View home = home(server.user("13800000001", "abc123", "我", 1));
        click(home.findViewById(R.id.ll_location).findViewById(R.id.et_search));
        SearchActivity search = openNext(SearchActivity.class);
        // An empty search is refused with a toast and starts no screen.
        click(search, R.id.tv_confirm);
        assertEquals("搜索内容不能为空", toast());
        assertNull(nextStarted());
        type(search, R.id.et_content, "家教");
        click(search, R.id.tv_confirm);
        ClassifyListActivitys found = openNext(ClassifyListActivitys.class);
        // Matches come from a name or a label. 小王 matches through label 201, and 家教小张 matches by
        // name; 老李, in 202, does not.
        assertEquals(Arrays.asList("小王", "家教小张"), names((RecyclerView) found.findViewById(R.id.recyclerView)));
        click(found, R.id.title_right_one_btn);
        clickText(dialog(), "男");
        clickText(dialog(), "确定");
        // After the 男 filter, the list holds both male talents, 小王 and 老李.
        assertEquals(Arrays.asList("小王", "老李"), names((RecyclerView) found.findViewById(R.id.recyclerView)));
    }

    @Test
    public void searchResultsPageOnAfterALoadMoreLostOnTheNetwork() {
        for (int i = 0; i < 11; i++) {
            talent("139000000" + (10 + i), "家教" + i, 2, 301, "70");
        }
        View home = home(server.user("13800000001", "abc123", "我", 1));
        // The results screen is opened straight from an Intent carrying the "search" extra,
        // skipping the search form.
        RecyclerView found = open(ClassifyListActivitys.class, new Intent(home.getContext(), ClassifyListActivitys.class)
                .putExtra("search", "家教")).findViewById(R.id.recyclerView);
        // The first load-more runs offline and fails. The next scroll must still fetch page two,
        // so all 11 names are present.
        offline(() -> scrollToEnd(found));
        scrollToEnd(found);
        assertEquals(11, names(found).size());
    }

    @Test
    public void allClassesLeadToPickingLabelsOfAClass() {
        View home = home(server.user("13800000001", "abc123", "我", 1));
        clickText(home, "全部分类");
        AllClassifyActivity all = openNext(AllClassifyActivity.class);
        RecyclerView classes = all.findViewById(R.id.recyclerView);
        // There are five top-level classes, the same five the home grid shows.
        assertEquals(5, classes.getAdapter().getItemCount());
        click(row(classes, "行业用人"));
        // Picking a class finishes the all-classes screen and opens that class's labels.
        assertTrue(all.isFinishing());
        ChildClassifyAllActivity child = openNext(ChildClassifyAllActivity.class);
        assertTrue(texts(child).containsAll(Arrays.asList("行业用人", "服务员", "厨师", "导购", "理货员")));
        click(child, R.id.tv_confirm);
        assertEquals("请至少选择一个", toast());
        clickText(child.findViewById(R.id.flowlayout), "厨师");
        clickText(child.findViewById(R.id.flowlayout), "导购");
        click(child, R.id.tv_confirm);
        assertTrue(child.isFinishing());
        // The chosen labels are stored comma-joined in tap order, names under Constant.labelName
        // and ids under Constant.labelId.
        assertEquals("厨师,导购", SPUtils.get(child, Constant.labelName, ""));
        assertEquals("150102,150201", SPUtils.get(child, Constant.labelId, ""));
    }

    @Test
    public void nearbyListsEveryoneAndSortsByDistanceOnRequest() {
        // Coordinates are strings on the user record. far and near differ in both longitude and
        // latitude.
        Data.User far = talent("13900000010", "远的", 1, 101, "50");
        far.lng = "116.9";
        far.lat = "39.9";
        Data.User near = talent("13900000011", "近的", 2, 201, "60");
        near.lng = "116.4";
        near.lat = "39.96";
        View home = home(server.user("13800000001", "abc123", "我", 1));
        clickText(home, "附近的人");
        NearByActivity nearby = openNext(NearByActivity.class);
        RecyclerView talents = nearby.findViewById(R.id.recyclerView);
        // Unsorted, the list keeps the seeded order; 近的's row shows 3.4km, its 家教 label and its
        // price.
        assertEquals(Arrays.asList("远的", "近的"), names(talents));
        assertTrue(texts(row(talents, "近的")).containsAll(Arrays.asList("3.4km", "家教", "60元/小时起")));
        click(nearby, R.id.title_right_one_btn);
        View filter = dialog();
        clickText(filter, "距离最近优先");
        clickText(filter, "确定");
        // 距离最近优先 reorders the same two talents, nearest first.
        assertEquals(Arrays.asList("近的", "远的"), names(talents));

        // Backdating far's created time by ten days (10 × 86 400 000 ms) puts it outside 1周内, so
        // only 近的 remains.
        far.created -= 10 * 86400000L;
        click(nearby, R.id.title_right_one_btn);
        clickText(dialog(), "1周内");
        clickText(dialog(), "确定");
        assertEquals(Arrays.asList("近的"), names(talents));
    }

    @Test
    public void nearbyLoadsTheNextPageAfterALoadMoreFailed() {
        for (int i = 0; i < 11; i++) {
            talent("139000000" + (10 + i), "达人" + i, 2, 101, "50");
        }
        signIn("13800000001", "我");
        NearByActivity nearby = open(NearByActivity.class);
        RecyclerView talents = nearby.findViewById(R.id.recyclerView);
        // With a closed port, this load-more fails with the bad_net toast. After the origin is
        // restored, the next scroll brings the eleventh talent.
        System.setProperty("api.server", "http://127.0.0.1:1");
        scrollToEnd(talents);
        assertEquals(nearby.getString(R.string.bad_net), toast());
        System.setProperty("api.server", server.origin());
        scrollToEnd(talents);
        assertEquals(11, names(talents).size());
    }

    @Test
    public void emptyListsSayNothingFoundAndOfflineTalentsShowNotTakingOrders() {
        Data.User away = talent("13900000010", "隐身", 2, 201, "50");
        away.token = "";
        View home = home(server.user("13800000001", "abc123", "我", 1));
        RecyclerView talents = home.findViewById(R.id.recyclerView);
        // The hidden talent still appears in the home recommendations, marked as not taking
        // orders.
        assertTrue(texts(row(talents, "隐身")).contains("(隐身   不可接单)"));
        // 隐身's only label is 201, so the 生活服务 list comes back empty: toast 数据为空 and zero rows.
        clickText(home, "生活服务");
        ClassifyListActivity list = openNext(ClassifyListActivity.class);
        assertEquals("数据为空", toast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
