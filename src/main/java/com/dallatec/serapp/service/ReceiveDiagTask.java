/*
 * Performs one diagnosis query on a pool thread. It resolves the server address, sends the query
 * XML over the service's socket client and passes the reply to handleDiagnoseXml. It then posts
 * message 1 so the handler schedules the next poll.
 */
package com.dallatec.serapp.service;

import android.text.TextUtils;

import com.dallatec.socket.autosync.xml.ReceiveDiagQueryInfo;
import com.dallatec.util.NoOpSink;

class ReceiveDiagTask implements Runnable
{
	final ReceiveDiagService	service;
    ReceiveDiagQueryInfo queryInfo;

	public ReceiveDiagTask(final ReceiveDiagService service, ReceiveDiagQueryInfo queryInfo)
	{
		this.service = service;
        this.queryInfo = queryInfo;
	}

	@Override
	public void run()
	{
		NoOpSink.ignore("-----------ReceiveDiagTask------------");
		// The address is reloaded on every run, so changes to the proxy or remote IP settings
		// apply from the next poll.
		this.service.loadServerAddress();
		if (TextUtils.isEmpty(this.service.host))
		{
			// With no host the socket step is skipped, but the timer is still restarted so polling
			// continues.
			this.service.handler.sendEmptyMessage(1);
		}
		else
		{
			try
			{
                this.service.syncClient.connect(this.service.proxy, this.service.host, this.service.port);
				if (this.service.syncClient.isConnected())
				{
					String result = this.service.syncClient.request(this.queryInfo.getXMLMsg());
					
                    NoOpSink.ignore(result + "：--》result");
					
					this.service.handleDiagnoseXml(result);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
                // close runs even after a failed connect or request; the next run calls connect
                // again.
                this.service.syncClient.close();
			}
			// Once the service is destroyed, no new poll is scheduled and the loop stops here.
			if (!this.service.destroyed)
				this.service.handler.sendEmptyMessage(1);
		}
	}
}
