/*
 * Connects message-bus events to ExchangeProcessorService by submitting each piece of work as a
 * task to the execution pipeline. Messages on the Exchange processor channel either apply
 * parcelled account settings through the processor or, on cancellation, post a device error naming
 * the email address and settings id. Post-startup events force the stored system Exchange id to be
 * fetched again.
 */
package net.quaritor.mobicontrol.email.exchange.processor;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.ds.message.MessageLevel;
import net.quaritor.mobicontrol.email.EmailAccount;
import net.quaritor.mobicontrol.email.accounts.EmailErrorMessages;
import net.quaritor.mobicontrol.email.exchange.configuration.BaseExchangeAccount;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;

import org.jetbrains.annotations.NotNull;

@Managed
public class ExchangeProcessorServiceListener {

    /**
     * Fields are package-private, and getters are also provided below.
     */
    final ExchangeProcessorService exchangeProcessor;
    private final ExecutionPipeline taskExecutor;
    final Context context;
    final MessageBus messageBus;
    final Logger logger;

    @Inject
    public ExchangeProcessorServiceListener(@NotNull final ExchangeProcessorService exchangeProcessor, @NotNull ExecutionPipeline executionPipeline
            , @NotNull Context context
            , @NotNull MessageBus messageBus, @NotNull Logger logger) {
        this.exchangeProcessor = exchangeProcessor;
        this.taskExecutor = executionPipeline;
        this.context = context;
        this.messageBus = messageBus;

        this.logger = logger;
    }

    @SuppressWarnings("unused")
    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.eas.Processor"))
    public void onExchangeProcessor(final Message message) throws MessageException // NOPMD
    {
        logger.info("[%s][onExchangeProcessor] message: %s", getClass().getSimpleName(), message);
        final Bundle bundle = message.getExtraData();
        final String action = message.getAction();

        // A message with no bundle is dropped before any task is submitted.
        if (bundle == null) {
            logger.error("[%s][onExchangeProcessor] No bundle in message", getClass().getSimpleName());
            return;
        }

        // The action and bundle are captured as finals and read later, when the pipeline runs the
        // task.
        taskExecutor.submit(new ExecutionTask<Object, Throwable>() {
            @Override
            protected void executeInternal() {
                try {
                    // Actions other than the two handled here are ignored without logging.
                    if ("apply_configuration".equals(action)) {
                        ExchangeAccount settings = bundle.getParcelable("settings");
                        // The processor receives a map with at most one entry, keyed by the
                        // settings id.
                        exchangeProcessor.apply(createAccountMap(settings));
                    } else if ("cancel_configuration".equals(action)) {
                        String id = bundle.getString("emailSettingsId");
                        String details = " {" + bundle.getString("emailAddress") + ";" + id + "}";

                        String errorMessage = context.getString(EmailErrorMessages.getMessageId("email")) + details;

                        messageBus.sendMessage(DsMessage.create(errorMessage,
                                MessageType.DEVICE_ERROR, MessageLevel.ERROR));
                    }
                } catch (PipelineException e) {
                    // Only PipelineException is caught and logged; other exceptions leave the task
                    // to the pipeline.
                    logger.error(e, "[ExchangeProcessorServiceListener][onExchangeProcessor] Error");
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void onPostStartup(final Message message) {
        taskExecutor.submit(new ExecutionTask<Object, Throwable>() {
            @Override
            protected void executeInternal() {
                // Passing true refreshes the stored id even when one is already present.
                exchangeProcessor.storeSystemExchangeId(true);
            }
        });
    }

    @NotNull
    protected Map<String, EmailAccount> createAccountMap(@NotNull BaseExchangeAccount account) {
        Map<String, EmailAccount> accountMap = new HashMap<>();
        String settingsId = account.getSettingsId();
        if (settingsId != null) {
            accountMap.put(settingsId, account);
        }

        return accountMap;
    }

    protected ExchangeProcessorService getExchangeProcessor() {
        return exchangeProcessor;
    }

    protected ExecutionPipeline getTaskExecutor() {
        return this.taskExecutor;
    }


    protected Logger getLogger() {
        return this.logger;
    }

}
