/*
 * Holds 102 public static strings, in ten groups of ten plus one pair, which other code reads
 * directly, and two string constants. A static initializer fills every field once, when the class
 * is first initialized, by calling the matching positional getter (first() through tenth()) on one
 * helper class per group. initialize() may be called afterwards any number of times. It walks the
 * fields in the same order, calls the getter again only for fields that are null or empty, and
 * returns whether every field now holds text. Because the fields are public and not final, any
 * caller may also overwrite them, and initialize() refills only the ones left empty.
 */
package com.peldetro.config;

import android.text.TextUtils;

/**
 * Only a static holder: no member uses instance state, and every member is reached through the
 * class name. Reading URL_CHARSET or KEY_ERROR_MESSAGE does not by itself run the static block
 * below, because Java inlines compile-time String constants into the code that reads them. The
 * first access to any other field, or a call to initialize(), does run it.
 */
public class AppConfig {

    /** The charset that callers pass to URLEncoder.encode. */
    public static final String URL_CHARSET = "UTF-8";

    /** The key under which an event's error message is reported. */
    public static final String KEY_ERROR_MESSAGE = "error_message";

    /**
     * The server group. Like every group below, these fields are null until the static block
     * assigns them. The digit in each name matches the getter that fills it: serverString1 comes
     * from ServerStrings.first() and serverString10 from ServerStrings.tenth(), not from a
     * zero-based index.
     */
    public static String serverString1;
    public static String serverString2;
    public static String serverString3;
    public static String serverString4;
    public static String serverString5;
    public static String serverString6;
    public static String serverString7;
    public static String serverString8;
    public static String serverString9;
    public static String serverString10;

    /**
     * The client group, filled from ClientStrings in the same positional order. No field here is
     * volatile or guarded by a lock. Code that writes a field on one thread and reads it on
     * another must therefore supply its own happens-before ordering.
     */
    public static String clientString1;
    public static String clientString2;
    public static String clientString3;
    public static String clientString4;
    public static String clientString5;
    public static String clientString6;
    public static String clientString7;
    public static String clientString8;
    public static String clientString9;
    public static String clientString10;

    /**
     * The error group, filled from ErrorStrings. Unlike KEY_ERROR_MESSAGE, these ten are resolved
     * at run time. Each may end up null or empty if its getter returns that, and initialize()
     * would then try it again.
     */
    public static String errorString1;
    public static String errorString2;
    public static String errorString3;
    public static String errorString4;
    public static String errorString5;
    public static String errorString6;
    public static String errorString7;
    public static String errorString8;
    public static String errorString9;
    public static String errorString10;

    /**
     * The display group, filled from DisplayStrings. Both the static block and initialize() handle
     * these after the ten error fields and before the message fields, matching the declaration
     * order here.
     */
    public static String displayString1;
    public static String displayString2;
    public static String displayString3;
    public static String displayString4;
    public static String displayString5;
    public static String displayString6;
    public static String displayString7;
    public static String displayString8;
    public static String displayString9;
    public static String displayString10;
   
    /**
     * The message group, filled from MessageStrings. TextUtils.isEmpty treats both null and a
     * zero-length string as missing, so either state in any of these fields makes initialize()
     * call the getter again.
     */
    public static String messageString1;
    public static String messageString2;
    public static String messageString3;
    public static String messageString4;
    public static String messageString5;
    public static String messageString6;
    public static String messageString7;
    public static String messageString8;
    public static String messageString9;
    public static String messageString10;

    /**
     * The locale group, filled from LocaleStrings. Only emptiness is ever tested, for these or any
     * other field, so initialize() keeps a non-empty value whatever its content.
     */
    public static String localeString1;
    public static String localeString2;
    public static String localeString3;
    public static String localeString4;
    public static String localeString5;
    public static String localeString6;
    public static String localeString7;
    public static String localeString8;
    public static String localeString9;
    public static String localeString10;
   
    /**
     * The key group, filled from KeyStrings. If a caller sets one of these to null or an empty
     * string after startup, the next initialize() call fetches that one field again and leaves the
     * other nine alone.
     */
    public static String keyString1;
    public static String keyString2;
    public static String keyString3;
    public static String keyString4;
    public static String keyString5;
    public static String keyString6;
    public static String keyString7;
    public static String keyString8;
    public static String keyString9;
    public static String keyString10;

    /**
     * The group fields, filled from GroupStrings. No code in this class ever clears a field, so
     * each keeps the first non-empty value it receives unless outside code overwrites it.
     */
    public static String groupString1;
    public static String groupString2;
    public static String groupString3;
    public static String groupString4;
    public static String groupString5;
    public static String groupString6;
    public static String groupString7;
    public static String groupString8;
    public static String groupString9;
    public static String groupString10;

    /**
     * The item group, filled from ItemStrings.first() through ItemStrings.tenth() in positional
     * order.
     */
    public static String itemString1;
    public static String itemString2;
    public static String itemString3;
    public static String itemString4;
    public static String itemString5;
    public static String itemString6;
    public static String itemString7;
    public static String itemString8;
    public static String itemString9;
    public static String itemString10;

    /**
     * The header group, filled from HeaderStrings; it is the last group of ten.
     */
    public static String headerString1;
    public static String headerString2;
    public static String headerString3;
    public static String headerString4;
    public static String headerString5;
    public static String headerString6;
    public static String headerString7;
    public static String headerString8;
    public static String headerString9;
    public static String headerString10;

    /**
     * The banner pair is the only group with two fields, filled from BannerStrings.first() and
     * BannerStrings.second(). Adding a third banner field would take a declaration, an assignment
     * in the static block and its own block in initialize().
     */
    public static String bannerString1;
    public static String bannerString2;
    
    static {
        // Runs once, when the JVM initializes AppConfig, and assigns all 102 fields in declaration
        // order. Nothing here is wrapped in try/catch. If any getter throws, class initialization
        // ends with an ExceptionInInitializerError, later uses of AppConfig fail with
        // NoClassDefFoundError, and initialize() can never run. Null or empty results, by
        // contrast, are stored as they come and left for initialize() to retry.
        serverString1 = ServerStrings.first();
        serverString2 = ServerStrings.second();
        serverString3 = ServerStrings.third();
        serverString4 = ServerStrings.fourth();
        serverString5 = ServerStrings.fifth();
        serverString6 = ServerStrings.sixth();
        serverString7 = ServerStrings.seventh();
        serverString8 = ServerStrings.eighth();
        serverString9 = ServerStrings.ninth();
        serverString10 = ServerStrings.tenth();

        // Client values are fetched only after all ten server getters have returned. The JVM
        // initializes each helper class on the first of its getters called here, so ClientStrings'
        // own static setup runs at this point if nothing used that class earlier.
        clientString1 = ClientStrings.first();
        clientString2 = ClientStrings.second();
        clientString3 = ClientStrings.third();
        clientString4 = ClientStrings.fourth();
        clientString5 = ClientStrings.fifth();
        clientString6 = ClientStrings.sixth();
        clientString7 = ClientStrings.seventh();
        clientString8 = ClientStrings.eighth();
        clientString9 = ClientStrings.ninth();
        clientString10 = ClientStrings.tenth();

        // A null from any ErrorStrings getter is stored unchanged. That field then reads as null
        // until initialize() fills it.
        errorString1 = ErrorStrings.first();
        errorString2 = ErrorStrings.second();
        errorString3 = ErrorStrings.third();
        errorString4 = ErrorStrings.fourth();
        errorString5 = ErrorStrings.fifth();
        errorString6 = ErrorStrings.sixth();
        errorString7 = ErrorStrings.seventh();
        errorString8 = ErrorStrings.eighth();
        errorString9 = ErrorStrings.ninth();
        errorString10 = ErrorStrings.tenth();

        // This block never checks what it stores. Code that reads display fields before
        // initialize() has run must therefore expect a possibly null or empty value.
        displayString1 = DisplayStrings.first();
        displayString2 = DisplayStrings.second();
        displayString3 = DisplayStrings.third();
        displayString4 = DisplayStrings.fourth();
        displayString5 = DisplayStrings.fifth();
        displayString6 = DisplayStrings.sixth();
        displayString7 = DisplayStrings.seventh();
        displayString8 = DisplayStrings.eighth();
        displayString9 = DisplayStrings.ninth();
        displayString10 = DisplayStrings.tenth();
   
        // Each getter is called exactly once in this block. If a MessageStrings getter gave
        // different values on different calls, the field would keep the value from this call, and
        // initialize() would fetch again only if that value was empty.
        messageString1 = MessageStrings.first();
        messageString2 = MessageStrings.second();
        messageString3 = MessageStrings.third();
        messageString4 = MessageStrings.fourth();
        messageString5 = MessageStrings.fifth();
        messageString6 = MessageStrings.sixth();
        messageString7 = MessageStrings.seventh();
        messageString8 = MessageStrings.eighth();
        messageString9 = MessageStrings.ninth();
        messageString10 = MessageStrings.tenth();

        // initialize() never re-reads a non-empty field. Whatever LocaleStrings returns now
        // therefore stays in place for as long as the class is loaded, unless some caller
        // overwrites it.
        localeString1 = LocaleStrings.first();
        localeString2 = LocaleStrings.second();
        localeString3 = LocaleStrings.third();
        localeString4 = LocaleStrings.fourth();
        localeString5 = LocaleStrings.fifth();
        localeString6 = LocaleStrings.sixth();
        localeString7 = LocaleStrings.seventh();
        localeString8 = LocaleStrings.eighth();
        localeString9 = LocaleStrings.ninth();
        localeString10 = LocaleStrings.tenth();
   
        // Key values are stored exactly as returned; this class does no trimming, checking or
        // conversion on them.
        keyString1 = KeyStrings.first();
        keyString2 = KeyStrings.second();
        keyString3 = KeyStrings.third();
        keyString4 = KeyStrings.fourth();
        keyString5 = KeyStrings.fifth();
        keyString6 = KeyStrings.sixth();
        keyString7 = KeyStrings.seventh();
        keyString8 = KeyStrings.eighth();
        keyString9 = KeyStrings.ninth();
        keyString10 = KeyStrings.tenth();

        // groupString10 takes GroupStrings.tenth(), so the numeric suffix and the getter's ordinal
        // always agree across the group.
        groupString1 = GroupStrings.first();
        groupString2 = GroupStrings.second();
        groupString3 = GroupStrings.third();
        groupString4 = GroupStrings.fourth();
        groupString5 = GroupStrings.fifth();
        groupString6 = GroupStrings.sixth();
        groupString7 = GroupStrings.seventh();
        groupString8 = GroupStrings.eighth();
        groupString9 = GroupStrings.ninth();
        groupString10 = GroupStrings.tenth();

        // Item values follow the same one-call-per-field pattern, still on the thread that
        // triggered class initialization.
        itemString1 = ItemStrings.first();
        itemString2 = ItemStrings.second();
        itemString3 = ItemStrings.third();
        itemString4 = ItemStrings.fourth();
        itemString5 = ItemStrings.fifth();
        itemString6 = ItemStrings.sixth();
        itemString7 = ItemStrings.seventh();
        itemString8 = ItemStrings.eighth();
        itemString9 = ItemStrings.ninth();
        itemString10 = ItemStrings.tenth();

        // Header values come last among the groups of ten. Their order relative to the other
        // groups matters only for which helper class is initialized first.
        headerString1 = HeaderStrings.first();
        headerString2 = HeaderStrings.second();
        headerString3 = HeaderStrings.third();
        headerString4 = HeaderStrings.fourth();
        headerString5 = HeaderStrings.fifth();
        headerString6 = HeaderStrings.sixth();
        headerString7 = HeaderStrings.seventh();
        headerString8 = HeaderStrings.eighth();
        headerString9 = HeaderStrings.ninth();
        headerString10 = HeaderStrings.tenth();

        // Once the second banner line returns, class initialization is complete. Every field then
        // holds whatever its getter produced, which may include null or empty values.
        bannerString1 = BannerStrings.first();
        bannerString2 = BannerStrings.second();
    }
    
    // Reloads every empty string; returns true only if all of them are non-empty afterwards.
    public static boolean initialize() {
        
        // valid starts true and can only move to false. Later blocks update it only while it is
        // still true, and every catch sets it to false. The remaining fields are still reloaded
        // after a failure, but the result stays false. Example: if serverString2 fails and every
        // other field succeeds, valid turns false at that block and nothing afterwards sets it
        // back.
        boolean valid = true;
        
        // A field that already holds text is skipped entirely: its getter is not called and it
        // does not touch valid. After one fully successful call, a second call skips all 102
        // checks and returns true without calling any getter.
        if(TextUtils.isEmpty(serverString1)) {
            try {
                // If ServerStrings.first() throws, this assignment never completes. The field
                // keeps its old empty value and the catch block records the failure.
                AppConfig.serverString1 = ServerStrings.first();
                // Unlike every later block, this one assigns valid without an if(valid) test. That
                // is equivalent only because valid is always true at this point. The ternary
                // yields the negation of TextUtils.isEmpty, so a null or zero-length result gives
                // false. Moving another block in front of this one would need the guard added
                // here.
                valid = TextUtils.isEmpty(AppConfig.serverString1) ? false : true;
            } catch(Exception e){
                // Only Exception and its subclasses are caught. An Error, such as an
                // ExceptionInInitializerError from a helper class, escapes initialize() and skips
                // every later block. For caught exceptions the trace goes to standard error and
                // the following blocks still run.
                e.printStackTrace();
                valid = false;
            }
        }
        
        // Every block from here on has the same shape: test the field, fetch it again only if it
        // is empty, and update valid only if no earlier field has failed.
        if(TextUtils.isEmpty(serverString2)) {
            try {
                // The write goes through AppConfig.serverString2 while the test above uses the
                // bare name. Both refer to the same static field, so no local copy is involved.
                AppConfig.serverString2 = ServerStrings.second();
                // The guard keeps an earlier failure from being overwritten by this field's
                // success. Example: serverString1 stayed empty, so valid is false, and
                // ServerStrings.second() now returns text. Without the guard valid would be reset
                // to true; with it, valid stays false.
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString2) ? false : true;
                }
            } catch(Exception e){
                // A getter that throws leaves serverString2 empty and sets valid to false. If an
                // earlier block had already set it to false, this assignment has no further
                // effect.
                e.printStackTrace();
                valid = false;
            }
        }
        
        // Example: on entry serverString3 is empty and all 101 other fields hold text.
        // ServerStrings.third() is then the only getter called in the whole method, and the return
        // value is true exactly when it yields a non-empty string.
        if(TextUtils.isEmpty(serverString3)) {
            try {
                AppConfig.serverString3 = ServerStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }
        
        if(TextUtils.isEmpty(serverString4)) {
            try {
                AppConfig.serverString4 = ServerStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Each block has its own try, so an exception from ServerStrings.fifth() is contained here
        // and ServerStrings.sixth() is still attempted in the next block.
        if(TextUtils.isEmpty(serverString5)) {
            try {
                AppConfig.serverString5 = ServerStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Fields are handled strictly in sequence on the calling thread. Each getter call finishes
        // before the next field is tested.
        if(TextUtils.isEmpty(serverString6)) {
            try {
                AppConfig.serverString6 = ServerStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(serverString7)) {
            try {
                AppConfig.serverString7 = ServerStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(serverString8)) {
            try {
                AppConfig.serverString8 = ServerStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(serverString9)) {
            try {
                AppConfig.serverString9 = ServerStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // This is the last server field. Each field is fetched at most once per call, so a server
        // field still empty after this block stays empty until the next call.
        if(TextUtils.isEmpty(serverString10)) {
            try {
                AppConfig.serverString10 = ServerStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.serverString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // The client fields are checked in the same way. The result so far carries over, so a
        // server failure already recorded keeps valid false through every client block.
        if(TextUtils.isEmpty(clientString1)) {
            try {
                AppConfig.clientString1 = ClientStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString2)) {
            try {
                AppConfig.clientString2 = ClientStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString3)) {
            try {
                AppConfig.clientString3 = ClientStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString4)) {
            try {
                AppConfig.clientString4 = ClientStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString5)) {
            try {
                AppConfig.clientString5 = ClientStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Example: clientString6 is null, ClientStrings.sixth() returns text and valid is still
        // true. valid then stays true and clientString6 now holds that text.
        if(TextUtils.isEmpty(clientString6)) {
            try {
                AppConfig.clientString6 = ClientStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString7)) {
            try {
                AppConfig.clientString7 = ClientStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString8)) {
            try {
                AppConfig.clientString8 = ClientStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString9)) {
            try {
                AppConfig.clientString9 = ClientStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(clientString10)) {
            try {
                AppConfig.clientString10 = ClientStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.clientString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Error fields are fetched again from ErrorStrings under the same rules. A getter that
        // returns an empty string stores that empty string, so the next initialize() call tries
        // this field again.
        if(TextUtils.isEmpty(errorString1)) {
            try {
                AppConfig.errorString1 = ErrorStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString2)) {
            try {
                AppConfig.errorString2 = ErrorStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString3)) {
            try {
                AppConfig.errorString3 = ErrorStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString4)) {
            try {
                AppConfig.errorString4 = ErrorStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString5)) {
            try {
                AppConfig.errorString5 = ErrorStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // If ErrorStrings.sixth() throws while valid is already false, the catch still prints the
        // trace and leaves valid false; nothing else changes.
        if(TextUtils.isEmpty(errorString6)) {
            try {
                AppConfig.errorString6 = ErrorStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString7)) {
            try {
                AppConfig.errorString7 = ErrorStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString8)) {
            try {
                AppConfig.errorString8 = ErrorStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString9)) {
            try {
                AppConfig.errorString9 = ErrorStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(errorString10)) {
            try {
                AppConfig.errorString10 = ErrorStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.errorString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Example: displayString1 and displayString9 are both empty, DisplayStrings.first()
        // returns text and ninth() returns null. displayString1 is filled, displayString9 becomes
        // null, and valid ends false at the ninth display block.
        if(TextUtils.isEmpty(displayString1)) {
            try {
                AppConfig.displayString1 = DisplayStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString2)) {
            try {
                AppConfig.displayString2 = DisplayStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString3)) {
            try {
                AppConfig.displayString3 = DisplayStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString4)) {
            try {
                AppConfig.displayString4 = DisplayStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString5)) {
            try {
                AppConfig.displayString5 = DisplayStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString6)) {
            try {
                AppConfig.displayString6 = DisplayStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString7)) {
            try {
                AppConfig.displayString7 = DisplayStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString8)) {
            try {
                AppConfig.displayString8 = DisplayStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString9)) {
            try {
                AppConfig.displayString9 = DisplayStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(displayString10)) {
            try {
                AppConfig.displayString10 = DisplayStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.displayString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // A field filled here stays filled on later calls. Repeated calls therefore fetch only the
        // fields that keep coming back empty.
        if(TextUtils.isEmpty(messageString1)) {
            try {
                AppConfig.messageString1 = MessageStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString2)) {
            try {
                AppConfig.messageString2 = MessageStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString3)) {
            try {
                AppConfig.messageString3 = MessageStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString4)) {
            try {
                AppConfig.messageString4 = MessageStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString5)) {
            try {
                AppConfig.messageString5 = MessageStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Example: valid is already false from an earlier group and messageString6 is null.
        // messageString6 is still fetched here and may be filled, even though this call's result
        // can no longer become true.
        if(TextUtils.isEmpty(messageString6)) {
            try {
                AppConfig.messageString6 = MessageStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString7)) {
            try {
                AppConfig.messageString7 = MessageStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString8)) {
            try {
                AppConfig.messageString8 = MessageStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString9)) {
            try {
                AppConfig.messageString9 = MessageStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(messageString10)) {
            try {
                AppConfig.messageString10 = MessageStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.messageString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // The new value replaces the old empty one even when it is empty too, so null may become
        // an empty string or the reverse. Either way the field still counts as missing.
        if(TextUtils.isEmpty(localeString1)) {
            try {
                AppConfig.localeString1 = LocaleStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString2)) {
            try {
                AppConfig.localeString2 = LocaleStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString3)) {
            try {
                AppConfig.localeString3 = LocaleStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString4)) {
            try {
                AppConfig.localeString4 = LocaleStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString5)) {
            try {
                AppConfig.localeString5 = LocaleStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString6)) {
            try {
                AppConfig.localeString6 = LocaleStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // A thrown LocaleStrings.seventh() leaves localeString7 null or empty, as before, because
        // the exception is raised before the assignment happens.
        if(TextUtils.isEmpty(localeString7)) {
            try {
                AppConfig.localeString7 = LocaleStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString8)) {
            try {
                AppConfig.localeString8 = LocaleStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString9)) {
            try {
                AppConfig.localeString9 = LocaleStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(localeString10)) {
            try {
                AppConfig.localeString10 = LocaleStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.localeString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // The check covers only each field's own emptiness and never compares fields with one
        // another. Duplicate values across key fields therefore pass.
        if(TextUtils.isEmpty(keyString1)) {
            try {
                AppConfig.keyString1 = KeyStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString2)) {
            try {
                AppConfig.keyString2 = KeyStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString3)) {
            try {
                AppConfig.keyString3 = KeyStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString4)) {
            try {
                AppConfig.keyString4 = KeyStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString5)) {
            try {
                AppConfig.keyString5 = KeyStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString6)) {
            try {
                AppConfig.keyString6 = KeyStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString7)) {
            try {
                AppConfig.keyString7 = KeyStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString8)) {
            try {
                AppConfig.keyString8 = KeyStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString9)) {
            try {
                AppConfig.keyString9 = KeyStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(keyString10)) {
            try {
                AppConfig.keyString10 = KeyStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.keyString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Group fields are fetched from GroupStrings in the same first-to-tenth order as in the
        // static block.
        if(TextUtils.isEmpty(groupString1)) {
            try {
                AppConfig.groupString1 = GroupStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString2)) {
            try {
                AppConfig.groupString2 = GroupStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString3)) {
            try {
                AppConfig.groupString3 = GroupStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString4)) {
            try {
                AppConfig.groupString4 = GroupStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString5)) {
            try {
                AppConfig.groupString5 = GroupStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString6)) {
            try {
                AppConfig.groupString6 = GroupStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Example: groupString7 already holds text, so GroupStrings.seventh() is not called and
        // valid is untouched, whatever that getter would return now.
        if(TextUtils.isEmpty(groupString7)) {
            try {
                AppConfig.groupString7 = GroupStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString8)) {
            try {
                AppConfig.groupString8 = GroupStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString9)) {
            try {
                AppConfig.groupString9 = GroupStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(groupString10)) {
            try {
                AppConfig.groupString10 = GroupStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.groupString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Because each field has its own try, an ItemStrings getter that throws does not stop the
        // following item fields from being attempted.
        if(TextUtils.isEmpty(itemString1)) {
            try {
                AppConfig.itemString1 = ItemStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString2)) {
            try {
                AppConfig.itemString2 = ItemStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString3)) {
            try {
                AppConfig.itemString3 = ItemStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString4)) {
            try {
                AppConfig.itemString4 = ItemStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString5)) {
            try {
                AppConfig.itemString5 = ItemStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString6)) {
            try {
                AppConfig.itemString6 = ItemStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString7)) {
            try {
                AppConfig.itemString7 = ItemStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString8)) {
            try {
                AppConfig.itemString8 = ItemStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString9)) {
            try {
                AppConfig.itemString9 = ItemStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(itemString10)) {
            try {
                AppConfig.itemString10 = ItemStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.itemString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // Header fields are fetched from HeaderStrings; this is the last group of ten to be
        // checked.
        if(TextUtils.isEmpty(headerString1)) {
            try {
                AppConfig.headerString1 = HeaderStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString2)) {
            try {
                AppConfig.headerString2 = HeaderStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString3)) {
            try {
                AppConfig.headerString3 = HeaderStrings.third();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString3) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString4)) {
            try {
                AppConfig.headerString4 = HeaderStrings.fourth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString4) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString5)) {
            try {
                AppConfig.headerString5 = HeaderStrings.fifth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString5) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString6)) {
            try {
                AppConfig.headerString6 = HeaderStrings.sixth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString6) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // After a failure here, a later initialize() call is the only place in this class that
        // calls HeaderStrings.seventh() again; the static block does not run a second time.
        if(TextUtils.isEmpty(headerString7)) {
            try {
                AppConfig.headerString7 = HeaderStrings.seventh();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString7) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString8)) {
            try {
                AppConfig.headerString8 = HeaderStrings.eighth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString8) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString9)) {
            try {
                AppConfig.headerString9 = HeaderStrings.ninth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString9) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        if(TextUtils.isEmpty(headerString10)) {
            try {
                AppConfig.headerString10 = HeaderStrings.tenth();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.headerString10) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // The two banner fields close the sequence as the 101st and 102nd checks.
        if(TextUtils.isEmpty(bannerString1)) {
            try {
                AppConfig.bannerString1 = BannerStrings.first();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.bannerString1) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // This is the last field handled. Any failure recorded since the first block is still
        // reflected in valid when this block ends.
        if(TextUtils.isEmpty(bannerString2)) {
            try {
                AppConfig.bannerString2 = BannerStrings.second();
                if(valid) {
                    valid = TextUtils.isEmpty(AppConfig.bannerString2) ? false : true;
                }
            } catch(Exception e){
                e.printStackTrace();
                valid = false;
            }
        }

        // true means that on return all 102 fields are non-empty, whether skipped because they
        // already held text or fetched successfully now. false means at least one fetched field is
        // still null or empty. The result does not say which field failed; stack traces appear
        // only for getters that threw.
        return valid;
    }
}
