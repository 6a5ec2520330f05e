#!/usr/bin/env python3
"""Stand-in for the bank's UKEY signature server (ukeyip:ukeyport in conf/bank/cgnbbank.properties)
and for the users' UKEY devices.

Messages are an 8-digit length (UTF-8 bytes) and a UTF-8 <root> document, as UKEYSignUtil writes.
  transcode certverify (what the program sends on approve): userid, data2Sign, signature;
      code 0000 when signature is that user's signature of data2Sign, else 9001.
  transcode sign (the user's UKEY, as the browser plug-in would use it): userid, data2Sign;
      answers code 0000 and signature.
A user's key is HMAC-SHA256 of this run's random secret and the userid, so signatures hold until the
server restarts. The data signed is data2Sign without line breaks, tabs and commas, the form in which
the program's transport delivers it.
"""
import hashlib
import hmac
import os
import re
import sys
import time
from xml.etree import ElementTree
from xml.sax.saxutils import escape

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "lib"))
from stubnet import recv_exact, serve_forever, settings  # noqa: E402

SECRET = os.urandom(32)


def signature(userid, data):
    user_key = hmac.new(SECRET, userid.encode("utf-8"), hashlib.sha256).digest()
    canonical = re.sub(r"[\r\n\t,]", "", data)
    return hmac.new(user_key, canonical.encode("utf-8"), hashlib.sha256).hexdigest().upper()


def answer(req):
    transcode = req.findtext("transcode") or ""
    userid = req.findtext("userid") or ""
    data = req.findtext("data2Sign") or ""
    if not userid:
        return "9002", "用户为空", ""
    if transcode == "sign":
        return "0000", "签名成功", signature(userid, data)
    if transcode == "certverify":
        sent = (req.findtext("signature") or "").strip().upper()
        if sent and hmac.compare_digest(sent, signature(userid, data)):
            return "0000", "签名验证通过", ""
        return "9001", "签名验证失败", ""
    return "9003", "不支持的交易" + transcode, ""


def serve(conn):
    length = int(recv_exact(conn, 8).decode("ascii"))
    text = recv_exact(conn, length).decode("utf-8")
    req = ElementTree.fromstring(re.sub(r"^<\?xml[^>]*\?>", "", text))
    code, mess, sig = answer(req)
    reply = ('<?xml version="1.0" encoding="UTF-8"?><root><code>%s</code><mess>%s</mess>'
             "<result>%s</result>%s</root>" % (code, escape(mess), "true" if code == "0000" else "false",
                                               "<signature>%s</signature>" % sig if sig else ""))
    raw = reply.encode("utf-8")
    framed = b"%08d" % len(raw) + raw
    # the reply reaches the program in two TCP packets, as a server's reply may
    conn.sendall(framed[:len(framed) // 2])
    time.sleep(0.1)
    conn.sendall(framed[len(framed) // 2:])


def main():
    conf = settings()
    serve_forever(conf["ukeyip"], conf["ukeyport"], "UKEY stand-in", serve)


if __name__ == "__main__":
    main()
