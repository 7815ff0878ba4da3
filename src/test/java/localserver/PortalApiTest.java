/*
 * Checks the test portal server through the app's own InfoListModel, FavoriteModel and SignedApi.
 * It covers the paging of an information column, and favourites saved and listed per user and
 * type. Each test gets its own server, started before it and stopped after it.
 */
package localserver;

import static org.junit.Assert.assertEquals;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil.Answer;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.eldero.android.product.component.infolist.InfoListModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal server as the app's own models and SignedApi reach it. */
@RunWith(RobolectricTestRunner.class)
public class PortalApiTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void infoListPagesNewestFirstAndNeedsColumn() {
        Answer<InfoListEntity> first = new Answer<>();
        InfoListModel.requestInfoList("col_yw", 0, 5, first);
        // The flag "12" fits the paging below, where offset 10 with page size 5 leaves 12 − 10 = 2
        // items.
        assertEquals("12", first.get().data.getFlag());
        assertEquals(5, first.data.getInfoList().size());
        assertEquals("yw03", first.data.getInfoList().get(0).getTitleid()); // the top one first
        // After the top item, the rest run newest first, starting from yw12.
        assertEquals("yw12", first.data.getInfoList().get(1).getTitleid());
        Answer<InfoListEntity> last = new Answer<>();
        InfoListModel.requestInfoList("col_yw", 10, 5, last);
        assertEquals(2, last.get().data.getInfoList().size());
        // The last page ends with yw01, the oldest item.
        assertEquals("yw01", last.data.getInfoList().get(1).getTitleid());

        Answer<InfoListEntity> none = new Answer<>();
        InfoListModel.requestInfoList(null, 0, 5, none);
        // A request without a column is answered with code 400.
        assertEquals(400, none.get().code);
    }

    @Test
    public void savedFavoriteIsListedForItsUserAndType() throws Exception {
        FavoriteModel model = new FavoriteModel();
        Answer<String> add = new Answer<>();
        // The favourite is saved for user u1 with type "2", which is the type the next query asks
        // for.
        SignedApi.request("YOUR_APP_ID", "addCollect", model.requestCollect("u1", "张三", "13800000001", "13800000001", "yw05", "要闻五", "2"), add);
        assertEquals("收藏成功", new JSONObject(add.get().data).getString("message"));

        Answer<String> infos = new Answer<>();
        SignedApi.request("YOUR_APP_ID", "inquireCollect", model.requestCollectionList("u1", "2"), infos);
        JSONArray list = new JSONObject(infos.get().data).getJSONArray("resources");
        assertEquals(1, list.length());
        assertEquals("yw05", list.getJSONObject(0).getString("collectId"));
        // parserInfos yields the same id as the entry's collectId.
        assertEquals("yw05", model.parserInfos(list.getJSONObject(0)).getTitleid());

        Answer<String> apps = new Answer<>();
        SignedApi.request("YOUR_APP_ID", "inquireCollect", model.requestCollectionList("u1", "1"), apps);
        // The same user's type "1" list is empty, so listing filters by type.
        assertEquals(0, new JSONObject(apps.get().data).getJSONArray("resources").length());
    }
}
