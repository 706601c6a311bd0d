package cn.sylarel.xinangou.lib.base.model.request;

/**
 * Marker for request bodies that ParamsManager turns into the signed "data" parameter.
 */
public interface IRequest {
}
