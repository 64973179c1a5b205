/*
 * Checks AppConfig.initialize against the settings resource. Every public non-final String field
 * must come out as its group and ordinal joined by a dash. One field left empty makes the method
 * return false, and a field that is already set is kept. The fields and StringSettings.values are
 * static and shared between tests, so restore puts back every value a test changes.
 */
package com.peldetro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Test;

/** The test resource of the same name gives every one of the 102 strings a value. */
public class AppConfigTest {

    @After
    public void restore() {
        StringSettings.values.setProperty("header.7", "header-7");
        AppConfig.serverString1 = "server-1";
        AppConfig.headerString7 = "header-7";
    }

    @Test
    public void initializeIsTrueWhenAllStringsAreThereEachFromItsGroupAndOrdinal() throws Exception {
        assertTrue(AppConfig.initialize());
        int count = 0;
        for (Field field : AppConfig.class.getFields()) {
            if (field.getType() != String.class || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            String name = field.getName();
            // Splits the field name at "String": headerString7 gives group "header" and ordinal
            // "7", so the expected value is "header-7".
            String group = name.substring(0, name.indexOf("String"));
            String ordinal = name.substring(name.indexOf("String") + "String".length());
            assertEquals(name, group + "-" + ordinal, field.get(null));
            count++;
        }
        assertEquals(102, count);
    }

    @Test
    public void initializeIsFalseWhenOneStringStaysEmpty() {
        // Both the setting and the field are emptied, so initialize has no source it can fill
        // headerString7 from.
        StringSettings.values.setProperty("header.7", "");
        AppConfig.headerString7 = "";
        assertFalse(AppConfig.initialize());
    }

    @Test
    public void aFilledStringIsNotFetchedAgain() {
        AppConfig.serverString1 = "kept";
        assertTrue(AppConfig.initialize());
        assertEquals("kept", AppConfig.serverString1);
    }
}
