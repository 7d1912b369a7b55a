package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevik.activity.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void signInOpensMain() {
        phone.signIn("13800000001", "123456");
        assertEquals(MainActivity.class, phone.current().getClass());
        phone.tap("mine");
        assertTrue(phone.screen(), phone.screen().contains("500"));
    }
}
