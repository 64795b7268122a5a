# Stand-in: the managed host's serial console behind the BMC stand-in's Serial over LAN.
# ipmi_sim connects to this TCP listener; what the SOL client types arrives here, is logged
# and echoed back as a terminal would, and a status line is written every few seconds.
import socket
import sys
import threading
import time

port = int(sys.argv[1])
log = open(sys.argv[2], "ab", buffering=0)
server = socket.socket()
server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
server.bind(("127.0.0.1", port))
server.listen(1)


def ticker(conn):
    count = 0
    try:
        while True:
            time.sleep(5)
            count += 1
            conn.sendall(b"host console line %d\r\n" % count)
    except OSError:
        pass


while True:
    conn, _ = server.accept()
    print("simulator connected", flush=True)
    threading.Thread(target=ticker, args=(conn,), daemon=True).start()
    while True:
        data = conn.recv(1024)
        if not data:
            break
        log.write(data)
        conn.sendall(data)
    conn.close()
