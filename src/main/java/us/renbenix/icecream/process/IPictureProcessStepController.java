/*
 * Receives step outcomes; note success and fail take step and request in opposite order.
 */
package us.renbenix.icecream.process;

interface IPictureProcessStepController {
    public void success(PictureProcessRequest pictureProcessRequest, IPictureProcessStep pictureProcessStep);

    public void fail(IPictureProcessStep pictureProcessStep, PictureProcessRequest pictureProcessRequest, Exception e);
}
