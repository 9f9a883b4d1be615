package com.alrilix.drio;

/** Words a nickname may not contain (GameView.onEditorAction drops such a name). */
public class BlockedWords {
    public static String[] words = {"傻逼", "操你", "他妈", "妈的", "去死", "混蛋", "官方", "客服", "管理员", "系统",
            "fuck", "shit", "admin"};
}
