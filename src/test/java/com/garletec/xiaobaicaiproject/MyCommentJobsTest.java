/*
 * Drives the comment screens through the My tab using MyOrdersJobsTest's shared helpers. List rows
 * are read by building and laying them out off screen, then reading their texts, star drawable and
 * picture grid. One test checks the two lists and deleting a waiting entry. Another writes a full
 * comment with gallery and camera pictures, then finds it on the written list and on a goods
 * comment page. The third checks the picture picker's limit on its own.
 */
package com.garletec.xiaobaicaiproject;

import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.goodsIn;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.myTab;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.open;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.page;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.row;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.rowTexts;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.rows;
import static com.garletec.xiaobaicaiproject.MyOrdersJobsTest.tapIn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My comments (jobs 34-38 of D-orders): the waiting list, the written comments, writing one with
 * stars, text, hidden name and pictures from the gallery picker and the camera. Seed: shopper 1's
 * done orders 12 (kiwi) and 6 (carrot, mushroom) wait for a comment; appraise 3 is written.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentJobsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        // The picture list is static and outlives a test, so it is emptied here; pictures picked
        // in one test would otherwise show up in the next.
        WriteCommentActivity.mDataList.clear();
    }

    /**
     * Returns the resource id Robolectric's shadow records for the star ImageView's drawable,
     * which the tests compare with R.drawable.star50 or star40.
     */
    private int stars(View row, String id) {
        return shadowOf(((ImageView) row.findViewById(AppDriver.id(id))).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myCommentsListsOrdersToCommentAndWrittenCommentsWithStarsAndPictures() {
        myTab(app);
        open(app, "l_wait_comment");
        assertEquals(MyCommentActivity.class, app.top().getClass());
        assertEquals(2, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("新西兰奇异果 6个", "查看订单", "删除评论")));
        assertTrue(rowTexts(app, "orders_list", 1).containsAll(asList("胡萝卜 500g", "鲜香菇 250g")));
        // Deleting the second waiting entry (carrot and mushroom) needs the 1100 wait for the list
        // to reload, after which only the kiwi order is left.
        tapIn(app, "orders_list", 1, "adapter_orders_cancel");
        app.waitFor(1100);
        assertEquals(1, rows(app, "orders_list"));
        // Tapping the first goods row of the remaining order opens the write screen; head_search
        // then goes back without writing anything.
        goodsIn(app, 0, 0);
        assertEquals(WriteCommentActivity.class, app.top().getClass());
        app.tap("head_search");

        page(app, 1);
        View written = row(app, "orders_list", 0);
        assertTrue(MyOrdersJobsTest.texts(written).containsAll(asList("上海青 500g", "青菜很新鲜，下次还买", "小白菜生鲜(徐汇店)")));
        // The written appraise 3 shows the full-star image and exactly one picture in its grid.
        assertEquals(R.drawable.star50, stars(written, "pingall_star"));
        assertEquals(1, ((GridView) written.findViewById(AppDriver.id("gridview"))).getAdapter().getCount());
    }

    @Test
    public void writeCommentWithStarsHiddenNameAndPicturesFromGalleryAndCamera() throws Exception {
        myTab(app);
        open(app, "l_wait_comment");
        goodsIn(app, 0, 0);
        app.tap("send");
        assertEquals("请填写评价内容", AppDriver.toast());
        assertEquals(WriteCommentActivity.class, app.top().getClass());
        // The written row later shows star40. Goods 4, logistics 5 and service 3 also average to
        // 4, so that check cannot tell which rating the stars follow.
        app.rate("ratingbar_goods", 4);
        app.rate("ratingbar_wuliu", 5);
        app.rate("ratingbar_service", 3);
        app.text("write_comment_content", "果子很甜");
        // select_all is the hidden-name switch here: the goods comment page later shows "匿名用户" as
        // the author.
        app.tap("select_all");

        // gallery: pick both pictures of the folder, then remove the first one in the zoom view
        app.item("pic_gridview", 0);
        app.tap("pop_gallery");
        assertTrue(AppDriver.texts().containsAll(asList("Camera", "2张")));
        app.item("listview", 0);
        app.item("gridview", 0);
        app.item("gridview", 1);
        assertEquals("完成(2/8)", ((android.widget.Button) app.find("finish_btn")).getText().toString());
        app.tap("finish_btn");
        assertEquals(WriteCommentActivity.class, app.top().getClass());
        // The grid holds the picked pictures plus one add cell. Two pictures give 3 rows; after
        // one is deleted in the zoom view, 2 rows remain, and cell 1 is then the add cell tapped
        // for the camera.
        assertEquals(3, rows(app, "pic_gridview"));
        app.item("pic_gridview", 0);
        assertEquals(ImageZoomActivity.class, app.top().getClass());
        app.tap("photo_bt_del");
        app.tap("photo_bt_exit");
        assertEquals(2, rows(app, "pic_gridview"));

        // camera: it writes the photo into the file it is given
        app.item("pic_gridview", 1);
        app.tap("pop_carmar");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.lastOutside().getAction());
        // Answering the capture request adds the photo, so the grid is back to 3: the kept gallery
        // picture, the photo and the add cell.
        app.answer(3);
        assertEquals(3, rows(app, "pic_gridview"));
        assertEquals("果子很甜", ((android.widget.EditText) app.find("write_comment_content")).getText().toString());

        byte[] green = java.nio.file.Files.readAllBytes(AppDriver.pictures[1].toPath());
        app.tap("send");
        assertEquals("提交成功", AppDriver.toast());
        // the upload's small copy leaves the gallery's own picture as it was
        assertArrayEquals(green, java.nio.file.Files.readAllBytes(AppDriver.pictures[1].toPath()));
        assertEquals(MyCommentActivity.class, app.top().getClass());

        // The wait lets MyCommentActivity reload. head_search then leaves it and l_wait_comment
        // reopens it, so the counts below come from a fresh load.
        app.waitFor(1100);
        app.tap("head_search");
        open(app, "l_wait_comment");
        // Only the carrot and mushroom order still waits; the kiwi comment is now first on the
        // written page, with its two pictures.
        assertEquals(1, rows(app, "orders_list"));
        assertFalse(rowTexts(app, "orders_list", 0).contains("新西兰奇异果 6个"));
        page(app, 1);
        View mine = row(app, "orders_list", 0);
        assertTrue(MyOrdersJobsTest.texts(mine).containsAll(asList("新西兰奇异果 6个", "果子很甜")));
        assertEquals(R.drawable.star40, stars(mine, "pingall_star"));
        assertEquals(2, ((GridView) mine.findViewById(AppDriver.id("gridview"))).getAdapter().getCount());

        // Opens the comment page for goods id 9, where the new comment must show under the
        // hidden-name label.
        app.open(new Intent(AppDriver.app(), ShowAllCommentActivity.class).putExtra("goods_id_key", 9));
        app.waitFor(1100);
        assertTrue(AppDriver.texts().containsAll(asList("匿名用户", "果子很甜")));
    }

    @Test
    public void pickerRefusesMorePicturesThanTheCommentHasRoomFor() {
        // A two-item folder is built by hand so the picker opens directly, and can_add_image_size
        // 1 leaves room for one picture.
        java.util.ArrayList<ImageItem> folder = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageItem item = new ImageItem();
            item.imageId = String.valueOf(i);
            item.sourcePath = "/sdcard/DCIM/" + i + ".jpg";
            folder.add(item);
        }
        app.open(new Intent(AppDriver.app(), ImageChooseActivity.class).putExtra("image_list", folder)
                .putExtra("buck_name", "Camera").putExtra("can_add_image_size", 1));
        app.item("gridview", 0);
        app.item("gridview", 1);
        // The second pick is refused with the limit toast. Tapping both again below still ends at
        // 1/1, so the count never passes the room given.
        assertEquals("最多选择1张图片", AppDriver.toast());
        assertEquals("完成(1/1)", ((android.widget.Button) app.find("finish_btn")).getText().toString());
        app.item("gridview", 0);
        app.item("gridview", 1);
        assertEquals("完成(1/1)", ((android.widget.Button) app.find("finish_btn")).getText().toString());
    }
}
