/*
 * Serializable bean describing one DNS hijacking error: what was requested, when, over which
 * network, and which DNS servers and answers were seen. It only stores and prints values; nothing
 * here fills or validates them, and each field stays null or 0 until its setter runs.
 */
package com.calravo.taodada.business.http.error;

import java.io.Serializable;
import java.util.List;

/**
 * dns劫持Error
 */
public class DnsError implements Serializable{

    /**
     * Fixed so that a serialized instance still deserializes after compatible changes to the
     * class; changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -5670124731219253210L;

    /**
     * IpModule must itself be Serializable, or serializing a DnsError with a non-null ip fails.
     */
    private IpModule ip;

    private String location;

    private String url;

    /**
     * Plain timestamp that defaults to 0; nothing checks it against receivedResponseAtMillis, so a
     * caller computing a duration, for example 1820 minus 1500 giving 320, must set both fields.
     */
    private long sentRequestAtMillis;

    private long receivedResponseAtMillis;

    private String networkOperators;

    private String networkType;

    private String clientType;

    private String strategyLevel;

    /**
     * The four lists are kept by reference: setters store the caller's list and getters return the
     * same object, so a later change made by either side shows through. Their runtime types must
     * be Serializable for serialization to succeed.
     */
    private List<String> dnsServer;

    private List<String> dnsResult;

    private List<String> thirdPartDnsServer;

    private List<String> thirdPartDnsResult;

    private String host;

    private String traceRoute;

    public IpModule getIp() {
        return ip;
    }

    public void setIp(IpModule ip) {
        this.ip = ip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public void setSentRequestAtMillis(long sentRequestAtMillis) {
        this.sentRequestAtMillis = sentRequestAtMillis;
    }

    public long getReceivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public void setReceivedResponseAtMillis(long receivedResponseAtMillis) {
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    public String getNetworkOperators() {
        return networkOperators;
    }

    public void setNetworkOperators(String networkOperators) {
        this.networkOperators = networkOperators;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getStrategyLevel() {
        return strategyLevel;
    }

    public void setStrategyLevel(String strategyLevel) {
        this.strategyLevel = strategyLevel;
    }

    public List<String> getDnsServer() {
        return dnsServer;
    }

    public void setDnsServer(List<String> dnsServer) {
        this.dnsServer = dnsServer;
    }

    public List<String> getDnsResult() {
        return dnsResult;
    }

    public void setDnsResult(List<String> dnsResult) {
        this.dnsResult = dnsResult;
    }

    public List<String> getThirdPartDnsServer() {
        return thirdPartDnsServer;
    }

    public void setThirdPartDnsServer(List<String> thirdPartDnsServer) {
        this.thirdPartDnsServer = thirdPartDnsServer;
    }

    public List<String> getThirdPartDnsResult() {
        return thirdPartDnsResult;
    }

    public void setThirdPartDnsResult(List<String> thirdPartDnsResult) {
        this.thirdPartDnsResult = thirdPartDnsResult;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTraceRoute() {
        return traceRoute;
    }

    public void setTraceRoute(String traceRoute) {
        this.traceRoute = traceRoute;
    }

    /**
     * Builds a one-line dump of every field. String fields are wrapped in quotes, so a null one
     * shows as 'null' inside quotes, while the lists and ip print through their own toString or as
     * a bare null.
     */
    @Override
    public String toString() {
        return "DnsError{" +
                "ip=" + ip +
                ", location='" + location + '\'' +
                ", url='" + url + '\'' +
                ", sentRequestAtMillis=" + sentRequestAtMillis +
                ", receivedResponseAtMillis=" + receivedResponseAtMillis +
                ", networkOperators='" + networkOperators + '\'' +
                ", networkType='" + networkType + '\'' +
                ", clientType='" + clientType + '\'' +
                ", strategyLevel='" + strategyLevel + '\'' +
                ", dnsServer=" + dnsServer +
                ", dnsResult=" + dnsResult +
                ", thirdPartDnsServer=" + thirdPartDnsServer +
                ", thirdPartDnsResult=" + thirdPartDnsResult +
                ", host='" + host + '\'' +
                ", traceRoute='" + traceRoute + '\'' +
                '}';
    }
}
