/*
 * Abstract base; its int-taking constructor only delegates to the empty no-argument constructor.
 */
package app.rtb;

public abstract class AbstractRtbService {
    public AbstractRtbService(int exception) {
        this();
    }

    public AbstractRtbService() {}
}
