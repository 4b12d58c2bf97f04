/*
 * Holds a service name, a contact and a time, all fixed at construction because there are no
 * setters.
 */
package com.r747223875.nfu.model;

public class UserServiceModel implements LRModel {

    private String serviceName;
    private String contact;
    private String time;

    /**
     * Leaves time null, so getTime returns null for objects built this way.
     */
    public UserServiceModel(String serviceName, String contact) {
        this.serviceName = serviceName;
        this.contact = contact;
    }

    public UserServiceModel(String serviceName, String contact, String time) {
        this.serviceName = serviceName;
        this.contact = contact;
        this.time = time;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getContact() {
        return contact;
    }

    public String getTime() {
        return time;
    }
}
