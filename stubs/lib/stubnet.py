"""What the bank interface's stand-ins (bank.py, sso.py, ukey.py) share: the bank settings file, exact
reads of framed messages, and a threaded TCP server loop."""
import os
import socket
import threading

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))


def settings():
    """conf/bank/cgnbbank.properties as a dict."""
    conf = {}
    with open(os.path.join(ROOT, "conf", "bank", "cgnbbank.properties"), encoding="latin-1") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#") and "=" in line:
                k, v = line.split("=", 1)
                conf[k.strip()] = v.strip()
    return conf


def recv_exact(conn, n):
    data = b""
    while len(data) < n:
        chunk = conn.recv(n - len(data))
        if not chunk:
            raise EOFError("short message")
        data += chunk
    return data


def serve_forever(host, port, title, handle):
    """Answers each connection with handle(conn) on its own thread; one bad request does not stop the server."""
    def run(conn):
        with conn:
            try:
                conn.settimeout(30)
                handle(conn)
            except Exception as e:
                print("request failed:", repr(e), flush=True)

    srv = socket.socket()
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind((host, int(port)))
    srv.listen(16)
    print("%s on %s:%s" % (title, host, port), flush=True)
    while True:
        conn, _ = srv.accept()
        threading.Thread(target=run, args=(conn,), daemon=True).start()
