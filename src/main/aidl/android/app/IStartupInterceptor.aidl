package android.app;

interface IStartupInterceptor {
    boolean startActivity(in Intent intent, in Bundle options, int displayId);
    boolean startActivityForResult(in Intent intent, in Bundle options, int requestCode,
            int displayId);
    boolean startActivityFromRecents(int taskId, in Bundle options, int displayId);
    void registerInterceptor(IInterceptor interceptor);
    void unregisterInterceptor(IInterceptor interceptor);
    void shouldIntercept(boolean shouldIntercept);
    boolean interceptHomeKeyEvent(in KeyEvent event);
    void registerHomeKeyInterceptor(IInterceptor interceptor);
    void unregisterHomeKeyInterceptor(IInterceptor interceptor);
}
