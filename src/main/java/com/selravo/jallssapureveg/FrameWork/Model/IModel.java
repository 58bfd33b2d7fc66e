/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.selravo.jallssapureveg.FrameWork.Model;

public interface IModel {

}
