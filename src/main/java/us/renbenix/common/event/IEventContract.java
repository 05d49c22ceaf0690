package us.renbenix.common.event;

/**
 * 用于统一所有事件类，方便统一管理所有类型的事件
 */
public interface IEventContract {

}
