package console;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a console program's main as a user at a terminal would: each read gets the next typed
 * line and nothing more (the menus open a new reader on System.in for every prompt), and what
 * the program prints is returned.
 */
public class Console {

	public interface Main {
		void run() throws Exception;
	}

	public static String run(Main main, String... lines) throws Exception {
		InputStream in = new InputStream() {
			int next = 0;

			@Override
			public int read() {
				throw new UnsupportedOperationException();
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (next == lines.length) {
					return -1;
				}
				byte[] line = (lines[next++] + "\n").getBytes(StandardCharsets.UTF_8);
				System.arraycopy(line, 0, b, off, line.length);
				return line.length;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		System.setIn(in);
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		String printed = out.toString("UTF-8");
		oldOut.print(printed);
		return printed;
	}
}
