package us.renbenix.bigdata.task.basic;

/**
 * A unit of work of the BigData SDK (adding a log line, uploading a file).
 */
public interface IBDTask {
    void execute();

    void destroy();

    Object getOrigin();
}
