/*
 * Stand-in for DSBridge (wendu.dsbridge), which no registry serves: how a Java method called from the page
 * answers it (once with a value or without one, or with progress before the answer).
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
