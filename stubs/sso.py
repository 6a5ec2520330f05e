#!/usr/bin/env python3
"""Stand-in for the bank's single sign-on server (ssoip:ssoport in conf/bank/cgnbbank.properties),
together with the bank portal's sign-in that hands users over to the cash-management program.

Portal (plain HTTP on the same port):
  GET /login?CifNo=0001&UserId=oper[&back=http://127.0.0.1:8096]
      opens a portal session and answers its TOKEN (text), or redirects to back/sso.do?TOKEN=...;
      the TOKEN is hex DES/ECB/PKCS5 of "UserSeq=..&UserId=..&CifSeq=..&CifNo=.." keyed with ssoKey,
      as com.interfaces.toolkit.DesDecryptUtil opens it.
  GET /logout?UserSeq=...  ends that session.
Check (what SSOLoginUtil sends): 8-digit length + GB18030 <Message> with TransactionId CMS001;
  MessageCode 000000 only for a live session whose UserSeq, CifSeq and CifNo this server issued.
"""
import os
import re
import sys
import threading
import time
import uuid
from urllib.parse import parse_qs, urlparse
from xml.etree import ElementTree

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "lib"))
from stubnet import recv_exact, serve_forever, settings  # noqa: E402

SESSION_SECONDS = 1800
sessions = {}  # UserSeq -> {CifSeq, CifNo, UserId, time}
lock = threading.Lock()

# ---- DES (FIPS 46-3), ECB with PKCS#5 padding
PC1 = [57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 27, 19, 11, 3,
       60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37,
       29, 21, 13, 5, 28, 20, 12, 4]
PC2 = [14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
       41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32]
SHIFTS = [1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1]
IP = [58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4, 62, 54, 46, 38, 30, 22, 14, 6,
      64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
      61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7]
FP = [IP.index(i) + 1 for i in range(1, 65)]
E = [32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
     16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1]
P = [16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
     2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25]
S = [
    [14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
     4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13],
    [15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
     0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9],
    [10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
     13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12],
    [7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
     10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14],
    [2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
     4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3],
    [12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
     9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13],
    [4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
     1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12],
    [13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
     7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11],
]


def _permute(value, table, width):
    out = 0
    for pos in table:
        out = (out << 1) | ((value >> (width - pos)) & 1)
    return out


def _subkeys(key):
    k = _permute(int.from_bytes(key, "big"), PC1, 64)
    c, d = k >> 28, k & 0xFFFFFFF
    keys = []
    for s in SHIFTS:
        c = ((c << s) | (c >> (28 - s))) & 0xFFFFFFF
        d = ((d << s) | (d >> (28 - s))) & 0xFFFFFFF
        keys.append(_permute((c << 28) | d, PC2, 56))
    return keys


def _block(block, keys):
    v = _permute(int.from_bytes(block, "big"), IP, 64)
    left, right = v >> 32, v & 0xFFFFFFFF
    for k in keys:
        x = _permute(right, E, 32) ^ k
        s_out = 0
        for i in range(8):
            six = (x >> (42 - 6 * i)) & 0x3F
            s_out = (s_out << 4) | S[i][(((six & 0x20) >> 4) | (six & 1)) * 16 + ((six >> 1) & 0xF)]
        left, right = right, left ^ _permute(s_out, P, 32)
    return _permute((right << 32) | left, FP, 64).to_bytes(8, "big")


def encrypt(key, data):
    pad = 8 - len(data) % 8
    data += bytes([pad]) * pad
    keys = _subkeys(key[:8])
    return b"".join(_block(data[i:i + 8], keys) for i in range(0, len(data), 8))


CONF = settings()
KEY = CONF["ssoKey"].encode("utf-8")


def portal(conn, first):
    data = first
    while b"\r\n\r\n" not in data:
        chunk = conn.recv(4096)
        if not chunk:
            break
        data += chunk
    target = data.split(b" ")[1].decode("latin-1")
    url = urlparse(target)
    q = {k: v[0] for k, v in parse_qs(url.query).items()}
    if url.path == "/login" and q.get("CifNo") and q.get("UserId"):
        seq = uuid.uuid4().hex[:16]
        cif_seq = uuid.uuid4().hex[:12]
        with lock:
            sessions[seq] = {"CifSeq": cif_seq, "CifNo": q["CifNo"], "UserId": q["UserId"], "time": time.time()}
        plain = "UserSeq=%s&UserId=%s&CifSeq=%s&CifNo=%s" % (seq, q["UserId"], cif_seq, q["CifNo"])
        token = encrypt(KEY, plain.encode("utf-8")).hex().upper()
        if q.get("back"):
            head = "HTTP/1.0 302 Found\r\nLocation: %s/sso.do?TOKEN=%s\r\n" % (q["back"].rstrip("/"), token)
            body = ""
        else:
            head, body = "HTTP/1.0 200 OK\r\n", token
    elif url.path == "/logout" and q.get("UserSeq"):
        with lock:
            gone = sessions.pop(q["UserSeq"], None)
        head, body = "HTTP/1.0 200 OK\r\n", "ended" if gone else "no such session"
    else:
        head, body = "HTTP/1.0 400 Bad Request\r\n", "login needs CifNo and UserId; logout needs UserSeq"
    raw = body.encode("utf-8")
    conn.sendall((head + "Content-Type: text/plain; charset=utf-8\r\nContent-Length: %d\r\n\r\n" % len(raw)).encode()
                 + raw)


def check(conn, first):
    length = int((first + recv_exact(conn, 8 - len(first))).decode("ascii"))
    text = recv_exact(conn, length).decode("gb18030")
    msg = ElementTree.fromstring(re.sub(r"^<\?xml[^>]*\?>", "", text))
    body = {e.tag: (e.text or "") for e in msg.find("Body")}
    tid = msg.findtext("Head/TransactionId")
    with lock:
        s = sessions.get(body.get("UserSeq"))
        if s and time.time() - s["time"] > SESSION_SECONDS:
            sessions.pop(body.get("UserSeq"))
            s = None
        ok = tid == "CMS001" and s is not None and s["CifSeq"] == body.get("CifSeq") and s["CifNo"] == body.get("CifNo")
        if ok:
            s["time"] = time.time()
    code, info = ("000000", "用户已登录") if ok else ("SSO001", "会话不存在或已过期")
    reply = ('<?xml version="1.0" encoding="GB18030"?><Message><MessageCode>%s</MessageCode>'
             "<MessageInfo>%s</MessageInfo></Message>" % (code, info)).encode("gb18030")
    framed = b"%08d" % len(reply) + reply
    # the reply reaches the program in two TCP packets, as a server's reply may
    conn.sendall(framed[:len(framed) // 2])
    time.sleep(0.1)
    conn.sendall(framed[len(framed) // 2:])


def serve(conn):
    first = recv_exact(conn, 4)
    if first == b"GET ":
        portal(conn, first)
    else:
        check(conn, first)


def main():
    serve_forever(CONF["ssoip"], CONF["ssoport"], "SSO stand-in", serve)


if __name__ == "__main__":
    main()
