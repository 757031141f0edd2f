package com.zalteno.ccoocity.ui.publishserver.view;

import com.zalteno.ccoocity.ui.publishserver.PublishUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The publish panel's success, as PublishMuliService reports it through FloatingViewManager. */
@RunWith(RobolectricTestRunner.class)
public class PFloatingViewNewTest {

    @After
    public void removePanel() {
        FloatingViewManager.get().remove();
        PublishUtils.mPublishImageList.clear();
    }

    @Test
    public void aPublishedPostWithPicturesDropsItsQueuedPictures() {
        FloatingViewManager.get().add();
        PublishUtils.mPublishImageList.addAll(Arrays.asList("501--/a.jpg", "501--/b.jpg", "777--/c.jpg"));

        FloatingViewManager.get().showSuccess("发布成功", "", "501", "3", 1);

        assertEquals(Collections.singletonList("777--/c.jpg"), PublishUtils.mPublishImageList);
    }
}
