// Stand-in for the Agora RTM SDK (io.agora.rtm): the result of a call, on the SDK thread.
package io.agora.rtm;

public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
