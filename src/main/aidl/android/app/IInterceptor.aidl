package android.app;

/** Registered by callers: it answers true when it takes (holds back) a start or event. */
interface IInterceptor {
    boolean startActivity(in Intent intent, in Bundle options, int requestCode, int displayId);
    boolean startActivityFromRecents(int taskId, in Bundle options, int displayId);
    boolean interceptHomeKeyEvent(in KeyEvent event);
}
