/*
 * Checks that the favourites database keeps a path only once: inserting the same path twice must
 * leave a single row. It opens the app's own database name through the application context.
 */
package com.valmetia.hotteenoutfitsideas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MS_DATABASETest {

    @Test
    public void aPathIsKeptOnceHoweverOftenItIsInserted() {
        MS_DATABASE db = new MS_DATABASE(RuntimeEnvironment.getApplication(), MS_DATABASE.DB_NAME, null, 1);
        db.insertRecord("Latest/outfit_1.jpg");
        db.insertRecord("Latest/outfit_1.jpg");
        assertEquals(Arrays.asList("Latest/outfit_1.jpg"), db.getAllRecords());
    }
}
