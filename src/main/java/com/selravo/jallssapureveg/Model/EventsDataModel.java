package com.selravo.jallssapureveg.Model;

/**
 * Response wrapper for events; it carries only the success flag and message.
 */
public class EventsDataModel extends BaseResponseModel {
}
