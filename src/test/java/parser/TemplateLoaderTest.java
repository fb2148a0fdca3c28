package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramerel.suit.collage.collage.LibTemplateRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class TemplateLoaderTest {
    @Test
    public void templateFileFillsTheItemsAndAMissingFileLeavesThemEmpty() throws Exception {
        LibTemplateRes res = new LibTemplateRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setBorderWidth(4);
        TemplateLoader.parse(new ByteArrayInputStream(("{\"items\":[{\"x\":0,\"y\":0,\"width\":500,\"height\":1000},"
                + "{\"x\":500,\"y\":0,\"width\":500,\"height\":1000}]}").getBytes("UTF-8")), res);
        assertEquals(2, res.getItems().size());

        LibTemplateRes missing = new LibTemplateRes();
        missing.setContext(RuntimeEnvironment.getApplication());
        missing.setAssetPath("collage/none.json");
        assertTrue(missing.getItems().isEmpty());
    }
}
