/*
 * Drives the chat, group and address-book screens with hand-built intents. Screens are started
 * through Robolectric controllers wherever a test must pause, resume or destroy them. A list is
 * read back as the texts of its rows, and a tap is checked by the Intent it starts. Reopening or
 * resuming a screen makes it reload: a destroyed chat shows its earlier messages, and resumed
 * group or friend lists show groups made, groups joined and friends added in the meantime.
 * Registration and the friend lookup go through the shop server; group membership goes through
 * EMGroupManager.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.talvino.consumer.activity.ChatActivity;
import com.talvino.consumer.activity.GroupsActivity;
import com.talvino.consumer.activity.NewFriendsActivity;
import com.talvino.consumer.activity.NewGroupActivity;
import com.talvino.consumer.activity.PublicGroupsActivity;
import com.talvino.consumer.activity.RegisterActivity;
import com.talvino.consumer.activity.TalviNoAddressBookActivity;
import com.talvino.consumer.activity.TalviNoFriendsActivity;
import com.talvino.consumer.activity.TalviNoGroupChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Chat, groups and the address book, through the chat stand-in and the shop server. */
public class ChatJobsTest extends ShopScreens {

    /**
     * extras alternates key and value. An Integer value is put as an int and any other value is
     * cast to String. For example, ("chatType", 2, "groupId", "g1001") gives an int chatType of 2
     * and a String groupId. A non-String, non-Integer value throws ClassCastException, and an
     * odd-length array throws ArrayIndexOutOfBoundsException.
     */
    private static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    /**
     * setup drives the screen through create, start, resume and visible. The controller is
     * returned so a test can later pause, resume or destroy the same instance.
     */
    private static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The texts of a list's rows (without XListView's header and footer). */
    private static List<String> rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        ListAdapter adapter = adapter(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    /** The screen started by a tap on a row of the list "list". */
    private static Intent clickRow(Activity a, int position) {
        // A null view is passed, with the position used as the id. The click listener gets only
        // the position.
        return started(() -> ((ListView) a.findViewById(R.id.list)).performItemClick(null, position, position));
    }

    /**
     * Previously started intents are drained first, so the result is the start caused by action.
     * It is null if action started nothing.
     */
    private static Intent started(Runnable action) {
        drainStarted();
        action.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void chatShowsSentMessagesAndKeepsThem() {
        ActivityController<ChatActivity> single = controller(ChatActivity.class, intent(ChatActivity.class, "userId", "farm_2"));
        assertEquals("farm_2", ((TextView) single.get().findViewById(R.id.tv_title)).getText().toString());
        // An empty message adds no row. A sent message clears the input field.
        send(single.get(), "");
        assertEquals(0, rows(single.get(), R.id.list).size());
        send(single.get(), "还有土鸡蛋吗？");
        assertEquals("", ((EditText) single.get().findViewById(R.id.et_sendmessage)).getText().toString());
        // The screen is destroyed before reopening, so the earlier message can only come from
        // where the chat keeps its conversation.
        single.pause().stop().destroy();
        // reopened, the earlier message shows; a group chat is a conversation of its own
        ChatActivity again = open(ChatActivity.class, intent(ChatActivity.class, "userId", "farm_2"));
        send(again, "要两盒");
        assertEquals(List.of("还有土鸡蛋吗？", "要两盒"), rows(again, R.id.list));
        // chatType 2 with a groupId opens a group conversation, and its title is the group name.
        // It shows none of the single chat's messages.
        ChatActivity group = open(ChatActivity.class,
                intent(ChatActivity.class, "chatType", 2, "groupId", "g1001", "groupName", "有机蔬菜交流群"));
        assertEquals("有机蔬菜交流群", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, rows(group, R.id.list).size());
    }

    @Test
    public void groupsListCreateJoinAndOpen() {
        logIn();
        ActivityController<GroupsActivity> controller = controller(GroupsActivity.class, intent(GroupsActivity.class));
        GroupsActivity groups = controller.get();
        // The group is joined before the sync, so it can only appear once the synced list is
        // shown.
        EMGroupManager.getInstance().joinGroup("g1001"); // joined elsewhere: it shows once the groups are synced
        // the progress bar shows until the groups are synced from the chat service
        View bar = ((ViewGroup) groups.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The looper is idled on each poll so the UI updates posted after the sync actually run.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return bar.getVisibility() == View.GONE;
        });
        waitUntil(() -> rows(groups, R.id.list).contains("有机蔬菜交流群"));
        List<String> rows = rows(groups, R.id.list);
        // Row 1 opens the new-group screen, row 2 opens the public groups, and the server's groups
        // follow from row 3.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_new_group), rows.get(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_public_groups), rows.get(2));
        assertEquals("光谷买菜群", rows.get(3));
        // Tapping a group opens a group chat carrying its id and name.
        Intent chat = clickRow(groups, 3);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals("光谷买菜群", chat.getStringExtra("groupName"));

        // new group: a name is asked for, then the group shows on return
        assertEquals(NewGroupActivity.class.getName(), clickRow(groups, 1).getComponent().getClassName());
        NewGroupActivity newGroup = open(NewGroupActivity.class, intent(NewGroupActivity.class));
        // Saving with an empty name gives the name-empty toast. Saving with a name closes the
        // screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_group_name_empty),
                toastBy(() -> newGroup.findViewById(R.id.btn_save).performClick()));
        ((EditText) newGroup.findViewById(R.id.et_group_name)).setText("周末团购群");
        newGroup.findViewById(R.id.btn_save).performClick();
        assertTrue(newGroup.isFinishing());

        // public groups: the tapped one is joined
        assertEquals(PublicGroupsActivity.class.getName(), clickRow(groups, 2).getComponent().getClassName());
        PublicGroupsActivity publicGroups = open(PublicGroupsActivity.class, intent(PublicGroupsActivity.class));
        // The public group is found by its text. The toast ends with its name, and the screen
        // closes once the group is joined.
        int index = rows(publicGroups, R.id.list).indexOf("进口水果团购群");
        String toast = toastBy(() -> clickRow(publicGroups, index));
        assertTrue(toast, toast.endsWith("进口水果团购群"));
        assertTrue(publicGroups.isFinishing());

        // Pause and resume make the group list reload. It then holds both the created group and
        // the joined public one, and the joined one opens as g1002.
        controller.pause().resume();
        rows = rows(groups, R.id.list);
        assertTrue(rows.toString(), rows.contains("周末团购群") && rows.contains("进口水果团购群"));
        chat = clickRow(groups, rows.indexOf("进口水果团购群"));
        assertEquals("g1002", chat.getStringExtra("groupId"));
    }

    @Test
    public void serverGroupOpensItsChat() {
        logIn();
        TalviNoGroupChatActivity groups = open(TalviNoGroupChatActivity.class, intent(TalviNoGroupChatActivity.class));
        ListView list = (ListView) groups.findViewById(R.id.customer_list);
        // The list holds header and footer views, so it has data only when its count is larger
        // than theirs together.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // While the lock on server() is held, onRefresh runs and the looper idles 100 ms. The
        // check requires the list's child count to equal its adapter count at that moment.
        synchronized (server()) { // pulled down: the emptied rows leave the screen before the reply
            groups.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
        }
        // The refreshed list ends up with one group. Its row opens the chat through its own click,
        // not the list's item click.
        waitUntil(() -> adapter.getCount() == 1);
        Intent chat = started(() -> adapter.getView(0, null, list).performClick());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals("光谷买菜群", chat.getStringExtra("groupName"));
    }

    @Test
    public void addressBookAddsAFriendByPhone() {
        // a second shopper to add, registered through the app
        String tel = "137" + (10000000 + System.nanoTime() % 89999999);
        RegisterActivity reg = open(RegisterActivity.class, intent(RegisterActivity.class));
        ((EditText) reg.findViewById(R.id.et_usertel)).setText(tel);
        toastBy(() -> reg.findViewById(R.id.btn_validation).performClick());
        ((EditText) reg.findViewById(R.id.et_validation)).setText(server().sentCode(tel));
        ((EditText) reg.findViewById(R.id.et_password)).setText("123456");
        ((EditText) reg.findViewById(R.id.et_passwords)).setText("123456");
        reg.findViewById(R.id.btn_register).performClick();
        // Registering leaves the new shopper as the current user, so logIn follows before the
        // address book opens.
        waitUntil(() -> FsContext.getInstance().getCurrentUser() != null
                && tel.equals(FsContext.getInstance().getCurrentUser().getTel()));
        logIn();

        TalviNoAddressBookActivity book = open(TalviNoAddressBookActivity.class, intent(TalviNoAddressBookActivity.class));
        // the friends tab (Robolectric does not start a tab's activity: it is opened here with the tab's intent)
        Intent tab = currentTabIntent(book);
        assertEquals(TalviNoFriendsActivity.class.getName(), tab.getComponent().getClassName());
        // The friends screen is started with a controller so a later pause and resume can reload
        // it.
        ActivityController<TalviNoFriendsActivity> controller = controller(TalviNoFriendsActivity.class, tab);
        TalviNoFriendsActivity friends = controller.get();
        assertEquals(NewFriendsActivity.class.getName(),
                started(() -> book.findViewById(R.id.iv_add).performClick()).getComponent().getClassName());

        NewFriendsActivity add = open(NewFriendsActivity.class, intent(NewFriendsActivity.class));
        ((EditText) add.findViewById(R.id.et_tel)).setText("13000000000");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_friend_not_found),
                toastBy(() -> add.findViewById(R.id.btn_add).performClick()));
        ((EditText) add.findViewById(R.id.et_tel)).setText(tel);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_friend_added),
                toastBy(() -> add.findViewById(R.id.btn_add).performClick()));
        assertTrue(add.isFinishing());

        // After the reload the new friend is listed by number. Its chat uses the user id "u"
        // followed by the number.
        controller.pause().resume();
        List<String> rows = rows(friends, R.id.list);
        assertTrue(rows.toString(), rows.contains(tel));
        Intent chat = clickRow(friends, rows.indexOf(tel));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u" + tel, chat.getStringExtra("userId"));
    }
}
