/*
 * Single entry point of a step: accept one request.
 */
package us.renbenix.icecream.process;

/**
 * 处理流程的基本元素
 */

interface IPictureProcessStep {
    void process(PictureProcessRequest pictureProcessRequest);
}
