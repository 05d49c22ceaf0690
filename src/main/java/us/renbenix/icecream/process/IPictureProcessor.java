package us.renbenix.icecream.process;

/**
 * 拍照的时候就(后台预处理)生成一张小尺寸预览图
 * 在点击亮起预览框的时候快速生成所有预览图、大尺寸预览图，大尺寸原图
 * 在取景框截取大尺寸原图，结合高清参数，生成高清图，保存到sd卡
 * 需注意的是：此处请勿作为单例调用，每个拍摄页面都独立维护自己的imagComputeEngine和线程池
 */

public interface IPictureProcessor {

	/**
	 * 在fragment onresume的时候调用，初始化相关资源
	 */
	void preStart();

	/**
	 * 在插入或者相机拍照的时候调用改接口, 直接生成三张缩略图和64张小尺寸缩略图,如果插入图片过小,系统会放大它
	 * @param pictureProcessRequest
	 */
    void makeSmallPreview(PictureProcessRequest pictureProcessRequest);

	/**
	 * 给PhotoSlider预览用,只生成64张小预览图, 此函数必须在fragment onCreateView里面调用,先于makeSmallPreview
	 * 两个接口是互斥的.makePreview只有和makeAndSave是可以合并调用的,即先生成小预览图,再生成大预览图
	 * @param pictureProcessRequest
	 */
    void makePreview(PictureProcessRequest pictureProcessRequest);
	/**
	 * @param pictureProcessRequest
	 * 在拍摄上传过程中，点击预览框预览的时候生成大图缩略图，和一张小高清图(供服务器处理)
	 * 此时过高的分辨率不需要，用最小的分辨率即可
	 */
	void makePreviewAndSave(PictureProcessRequest pictureProcessRequest);

	/**
	 * @param pictureProcessRequest
	 * 只有在确认使用的时候，点击使用(确认),启用该方法，由于是式样用途,会直接生成高清大图+右下角水印
	 */
	void makeAndSave(PictureProcessRequest pictureProcessRequest);

	/**
	 * 停止所有线程
	 */
	void stop();

	/**
	 * Handles a request that goes directly into the edit screen.
	 */
	void makeIntentRequest(PictureProcessRequest pictureProcessRequest);
	/**
	 * 获取正在处理的图片的数量
	 * @return
	 */
	int getSaveProcessingCount();

}
